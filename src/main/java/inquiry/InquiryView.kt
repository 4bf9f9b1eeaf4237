package inquiry

import app.contract.ShopDataContract
import inquiry2.InquiryDetailsResponse
import inquiry2.ItemInfo
import inquiry2.TransactionInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import markup.ApiResponse
import selection.SelectionState

/**
 * Single view type that combines the state, selection, shop data and car list contracts.
 */
interface InquiryView : InquiryBaseView, SelectionState, ShopDataContract, InquiryListView {

    /** The past police inquiries (null until loaded). */
    fun getInquiriesState(): StateFlow<List<TransactionInfo.TransactionDetail>?>

    /** The guide markups of the key last asked for. */
    fun getMarkupFlow(): MutableSharedFlow<ArrayList<ApiResponse.FineItem>>

    /** The details of the inquiry last asked for (null until loaded). */
    fun getInquiryDetailsState(): StateFlow<InquiryDetailsResponse.InquiryData?>

    /** The freeway tolls of the last toll inquiry (null until loaded). */
    fun getTollState(): StateFlow<ItemInfo.TollItem?>

    /** Whether each toll inquiry succeeded. */
    fun getTollResultState(): SharedFlow<Boolean>
}
