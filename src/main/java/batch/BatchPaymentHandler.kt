package batch

import app.contract.IntentSender
import app.inquiry.InquiryAdapter
import kotlinx.coroutines.flow.Flow

/** The phone bill screen's view of the bill view model. */
interface BatchPaymentHandler {
    val actionChannel: IntentSender<BatchPaymentAction>
    val favorites: Flow<List<InquiryAdapter.InquiryItem>>
    val inquiryState: Flow<BatchPaymentData>

    /** Attaches the screen; the first attach starts the view model's intent loop. */
    fun attachView(view: Any)
}
