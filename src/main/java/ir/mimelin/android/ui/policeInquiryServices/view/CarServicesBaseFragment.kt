package ir.mimelin.android.ui.policeInquiryServices.view

/** The base of the car services' screens: a fragment hosted by [CarServicesActivity]. */
typealias CarServicesBaseFragment = ir.mimelin.android.ui.policeInquiryServices.CustomCarFragment
