package billing

import app.contract.IntentSender
import app.model.booking.InformationListResponse
import kotlinx.coroutines.flow.Flow

/** The "my bills" list's view of the bill view model it shares with the bills host. */
interface BatchPaymentContract {
    val eventChannel: IntentSender<BillEvents>

    /** The saved bills; null until loaded and while reloading. */
    val billsFlow: Flow<List<InformationListResponse.BillItem>?>

    /** Attaches the screen; the first attach starts the view model's intent loop. */
    fun attach(view: Any)

    /** Reloads the saved bills. */
    fun refresh()
}
