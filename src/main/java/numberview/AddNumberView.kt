package numberview

import model.ContactInfo
import ui.payment.PaymentView

/** The add / edit favourite number form. */
interface AddNumberView : PaymentView {
    /** The number was saved: hand it back to the screen that opened the form. */
    fun returnResult(userPhoneNumber: ContactInfo)
}
