package batch

import app.inquiry.MobileOperator

/** Extra key of the inquired phone bills (an ArrayList of BillInquiryPhone) for the confirm screens. */
const val NAVIGATION_ARGS_PAYMENT_DATA = "paymentData"

/** What the phone bill screen asks of its view model. */
sealed class BatchPaymentAction {
    /** Loads the saved phone numbers shown under the input. */
    object GetFavorites : BatchPaymentAction()
    class InquiryLandLine(val phone: String) : BatchPaymentAction()
    class InquiryMobile(val operator: MobileOperator, val phone: String) : BatchPaymentAction()
}
