package ir.mimelin.android.ui.shop.splash

/** The app's base activity, under the name the shop host uses. */
typealias BaseActivity = ir.mimelin.android.ui.base.view.BaseActivity
