/*
 * Payment view that can also show an optional info message and hide a loading indicator.
 */
package message

import ui.payment.PaymentView

interface MessageView: PaymentView {
    fun showMessage(info: String?)
    fun hideLoading4()

}
