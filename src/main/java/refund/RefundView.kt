/*
 * Payment view that is also told when a refund was submitted.
 */
package refund

import ui.payment.PaymentView

interface RefundView : PaymentView {

    fun onRefundSubmitted()

}
