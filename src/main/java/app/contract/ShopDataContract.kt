package app.contract

import inquiry.InquiryBaseView
import inquiry2.InquiryDetailsResponse
import inquiry2.TransactionInfo
import kotlinx.coroutines.flow.StateFlow

/**
 * Adds the inquiry's transaction details (items) and its inquiry data (summary) to InquiryBaseView.
 */
interface ShopDataContract : InquiryBaseView {

    /** Null until loaded. */
    val items: StateFlow<List<TransactionInfo.TransactionDetail>?>

    /** Null until loaded. */
    val summary: StateFlow<InquiryDetailsResponse.InquiryData?>
}
