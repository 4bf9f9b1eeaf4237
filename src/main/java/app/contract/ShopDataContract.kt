package app.contract

import inquiry.InquiryBaseView
import inquiry2.InquiryDetailsResponse
import inquiry2.TransactionInfo
import no.i0_2

/**
 * Adds the inquiry's transaction details (items) and its inquiry data (summary) to InquiryBaseView.
 */
interface ShopDataContract : InquiryBaseView {

    /** Null until loaded. */
    val items: i0_2<List<TransactionInfo.TransactionDetail>?>

    /** Null until loaded. */
    val summary: i0_2<InquiryDetailsResponse.InquiryData?>
}
