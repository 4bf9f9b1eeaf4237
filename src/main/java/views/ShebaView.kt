package views

import models.ShebaInfo
import ui.payment.PaymentView

/** The add / edit IBAN screen. */
interface ShebaView : PaymentView {
    /** [userIban] was saved. */
    fun onIbanResult(userIban: ShebaInfo)
}
