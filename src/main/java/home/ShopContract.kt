package home

import kotlinx.coroutines.flow.StateFlow
import model.Profit

/** The user's earnings: today's profit, the latest profits and the minimum credit transfer. */
interface ShopContract {
    fun getTodayProfitState(): StateFlow<Int?>

    fun getLatestProfitListState(): StateFlow<ArrayList<Profit>?>

    /** The smallest amount of profit that can be turned into credit, as text. */
    fun getMinCreditTransferState(): StateFlow<String?>
}
