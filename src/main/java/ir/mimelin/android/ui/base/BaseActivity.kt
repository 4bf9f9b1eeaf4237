package ir.mimelin.android.ui.base

/** The app's base screen class, also known under this package. */
typealias BaseActivity = ir.mimelin.android.ui.base.view.BaseActivity
