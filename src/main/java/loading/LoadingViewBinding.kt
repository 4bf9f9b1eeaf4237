package loading

/** The loading animation view ([LoadingUi]). */
typealias LoadingViewBinding = LoadingUi
