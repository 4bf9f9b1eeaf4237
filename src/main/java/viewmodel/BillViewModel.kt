package viewmodel

import app.contract.IntentSender
import app.model.booking.InformationListResponse
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.BillUtilityActivity
import kotlinx.coroutines.flow.Flow
import markup.ApiResponse

/** The utility bill screen's view of the bill view model. */
interface BillViewModel {
    val events: IntentSender<BillEvent>
    val savedBills: Flow<List<InformationListResponse.BillItem>?>
    val inquiryResult: Flow<List<BillUtilityActivity.BillData>?>
    val guides: Flow<List<ApiResponse.FineItem>?>

    /** Attaches the screen; the first attach starts the view model's intent loop. */
    fun bind(view: Any)
}
