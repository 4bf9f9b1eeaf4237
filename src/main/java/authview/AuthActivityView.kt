package authview

import ui.payment.PaymentView

/** The sign-in host as its presenter sees it. */
interface AuthActivityView : PaymentView {
    /** Leaves sign-in for the main screen once a session exists. */
    fun openMainActivity()
}
