package kg

/** The earn-income tab reads the main screen's shared view model under this name. */
typealias IncomeViewModel = ir.mimelin.android.ui.main.viewmodel.MainViewModel
