package viewmodel

/** The channels list is kept by the main view model ([ir.mimelin.android.ui.main.viewmodel.MainViewModel]). */
typealias ChannelListViewModel = ir.mimelin.android.ui.main.viewmodel.MainViewModel
