package fe

import ui.payment.PaymentView

/** The reset-password step, as its presenter sees it. */
interface ResetPassView : PaymentView {
    /** The new password was stored; leave this step. */
    fun goBack()
}
