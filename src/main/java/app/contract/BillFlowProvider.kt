package app.contract

import app.bill.BillsBatchPayment
import kotlinx.coroutines.flow.StateFlow
import markup.ApiResponse

/** Guide markups and the batch (cart) payment state. */
interface BillFlowProvider {
    fun fineItemsState(): StateFlow<ArrayList<ApiResponse.FineItem>?>
    fun batchPaymentState(): StateFlow<BillsBatchPayment?>
    fun batchSuccessState(): StateFlow<Boolean?>
}
