package inquiry

/** The car services view model as the my-cars screens hold it. */
typealias InquiryViewModel = ir.mimelin.android.ui.policeInquiryServices.viewModel.CarServicesViewModel
