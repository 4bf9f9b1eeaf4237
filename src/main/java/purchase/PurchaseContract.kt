package purchase

import kotlinx.coroutines.flow.StateFlow
import shopmodel.PurchaseDetails

/** One order's details. */
interface PurchaseContract {
    val purchaseDetails: StateFlow<PurchaseDetails?>

    /** Loads the order of [cartId] unless an order is already held. */
    fun getPurchases(cartId: String)

    /** Drops the held order, so the next [getPurchases] loads again. */
    fun refreshPurchaseState()
}
