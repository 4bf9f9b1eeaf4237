/*
 * Sealed set of actions a screen can receive. The classes carry the ids or requests they need,
 * while the objects carry nothing and are single shared instances, matched by identity.
 */
package app.ui.state

import analytics.Filter
import ir.mimelin.android.data.model.api.transaction.TransactionCharity
import model.ProductRequest

sealed interface StateAction {
    class LoadStoreDetails(val storeId: String) : StateAction

    /**
     * storeId has a private setter and starts null, so code outside this class can only read it.
     */
    class SelectStore : StateAction {
        var storeId: String? = null
            private set
    }

    class SelectFilter : StateAction {
        var categoryId: String? = null
            private set
        var filter: Filter? = null
            private set
    }

    class SelectStoreId : StateAction {
        var selectedId: String? = null
            private set
    }

    class LoadCategory(val categoryId: String) : StateAction

    class LoadProduct(val id: String) : StateAction

    class LoadCharity(val charityId: String) : StateAction

    class LoadStoreById(val storeId: String) : StateAction

    class DonateCharity(
        val charityId: String,
        val isCashbackDonation: Boolean,
        val isDonated: Boolean
    ) : StateAction

    class SubmitTransaction(val request: TransactionCharity) : StateAction

    object RefreshAction : StateAction

    class LoadProducts(val request: ProductRequest) : StateAction

    class SearchProducts(val request: ProductRequest) : StateAction

    /**
     * Unlike the other fields, storeId is a var with a null default, so it can be left out at
     * construction and changed afterwards.
     */
    class FilterProducts(
        val tag: String,
        val componentType: String,
        val productType: String,
        val categoryId: String?,
        var storeId: String? = null
    ) : StateAction

    object RetryAction : StateAction

    object BackAction : StateAction

    object DismissAction : StateAction
}
