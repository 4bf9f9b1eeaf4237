package app.contract

import app.bill.BillInquiryPhone
import app.model.booking.InformationListResponse
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.BillUtilityActivity
import kotlinx.coroutines.flow.StateFlow

/** Inquiry results and saved bills; null means not loaded (or cleared before a new request). */
interface BillListStates {
    fun billDataState(): StateFlow<List<BillUtilityActivity.BillData>?>
    fun phoneBillsState(): StateFlow<ArrayList<BillInquiryPhone>?>
    fun userBillsState(): StateFlow<List<InformationListResponse.BillItem>?>
}
