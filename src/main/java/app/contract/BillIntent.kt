package app.contract

import app.bill.BillCartItem
import app.inquiry.MobileOperator

/**
 * Everything the bill view model can be asked to do. Each one is taken by its handleIntent loop.
 */
sealed class BillIntent {
    /** Loads the bills saved in "my information". */
    object UserBills : BillIntent()
    class WaterInquiry(val value: String) : BillIntent()
    class ElectricityInquiry(val value: String) : BillIntent()
    /** first is the gas bill id, second the subscription (customer) code; the code wins. */
    class GasInquiry(val first: String?, val second: String?) : BillIntent()
    class PhoneInquiryByOperator(val first: MobileOperator, val second: String) : BillIntent()
    class LandLineInquiry(val value: String) : BillIntent()
    /** value is the markup (guide) key. */
    class MarkUpRequest(val value: String) : BillIntent()
    object GetBatchPayment : BillIntent()
    /** value is the id of the saved bill to delete. */
    class DeleteOne(val value: String) : BillIntent()
    class DeleteBatch(val value: BillCartItem) : BillIntent()
    class AddToBatchPayment(val value: BillCartItem) : BillIntent()
}
