package app.contract

import inquiry.InquiryBaseView
import inquiry2.InquiryDetailsResponse
import inquiry2.TransactionInfo
import no.i0_2

/**
 * Narrows items and summary of InquiryBaseView to transaction details and inquiry data.
 */
interface ShopDataContract : InquiryBaseView {

    override val items: i0_2<List<TransactionInfo.TransactionDetail>>

    override val summary: i0_2<InquiryDetailsResponse.InquiryData>
}
