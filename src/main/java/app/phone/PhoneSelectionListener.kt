/*
 * Callbacks for phone picking: cancel, confirm, or choosing a number.
 */
package app.phone

import ui.payment.PaymentView

interface PhoneSelectionListener : PaymentView {

    fun onCancel()

    fun onConfirm()

    fun onPhoneSelected(phoneNumber: String)

}
