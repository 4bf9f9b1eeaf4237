package ir.mimelin.android.ui.evrato.flight.refund

/** The base of the refund host: an app activity that reports to a payment presenter. */
typealias BasePresenterActivity = ir.mimelin.android.ui.base.view.BaseActivity
