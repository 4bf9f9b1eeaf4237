package ir.mimelin.android.ui.policeInquiryServices.inquiries

/** The app's base screen class under the name the inquiry screens use. */
typealias BaseFragment = ir.mimelin.android.ui.base.view.BaseFragment
