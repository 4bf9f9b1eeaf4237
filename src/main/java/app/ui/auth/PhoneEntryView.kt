/*
 * Payment view that also takes the user's phone number for submission.
 */
package app.ui.auth

import ui.payment.PaymentView

interface PhoneEntryView : PaymentView {
    fun submitPhone(userPhone: String)
}
