package batch

import app.bill.BillInquiryPhone

/** States of a phone bill inquiry as the phone bill screen sees them. */
sealed class BatchPaymentData {
    class Error(val exception: Throwable) : BatchPaymentData()
    class NetworkError(val errorBodyResponse: ErrorBody) : BatchPaymentData()
    object Loading : BatchPaymentData()

    /** An inquiry result; rawResponse.data is null when the inquiry found no bill. */
    class Data(val rawResponse: InquiryPayload, val items: ArrayList<BillInquiryPhone>) : BatchPaymentData()
    class Details : BatchPaymentData()
    class Callback : BatchPaymentData()

    class ErrorBody(val message: String?)
    class InquiryPayload(val data: List<BillInquiryPhone>?)
}
