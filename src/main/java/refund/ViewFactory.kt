package refund

import app.flight.model.PenaltyResponse
import ui.payment.PaymentView

/** The refund passengers screen as [Presenter] drives it. */
interface ViewFactory : PaymentView {
    /** The refundable passengers of the ticket with their penalties. */
    fun onRefundLoaded(refund: PenaltyResponse)
}
