package ir.mimelin.android.ui.auth.login

import ui.payment.PaymentView

/** A sign-in step that ends with a session, as [LoginPresenter] sees it. */
interface LoginView : PaymentView {
    /** The session is stored; sign-in is over. */
    fun onLoggedIn()
}
