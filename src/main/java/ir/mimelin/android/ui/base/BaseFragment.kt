package ir.mimelin.android.ui.base

/** The app's base screen class, also known under this package. */
typealias BaseFragment = ir.mimelin.android.ui.base.view.BaseFragment
