package views

import ui.payment.PaymentView

/** The card-to-card transfer host screen. */
interface MoneyTransferView : PaymentView {

    /** A payment step of the current page finished: the page goes on (gateway, or the result). */
    fun handleFragmentResult()

    /** A step failed with the server's [error] text and [code]. */
    fun onError(error: String, code: String)
}
