package referid

import ui.payment.PaymentView

/** The refer-id step of registration, as its presenter sees it. */
interface AuthReferIdView : PaymentView {
    /** The refer id was accepted and a code was sent to [phone]. */
    fun navigateToVerify(phone: String)
}
