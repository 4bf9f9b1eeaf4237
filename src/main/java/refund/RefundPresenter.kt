/*
 * Presenter contract that adds refund submission to PaymentPresenter.
 */
package refund

import app.flight.model.RefundRequest
import app.mvp.base.PaymentPresenter

interface RefundPresenter<V : RefundView> : PaymentPresenter<V> {

    fun submitRefund(refundRequest: RefundRequest)

}
