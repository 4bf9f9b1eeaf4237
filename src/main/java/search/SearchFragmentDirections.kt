/*
 * Wraps the three store-page arguments in a NavDirections whose action id is
 * action_searchFragment_to_store. The Bundle is rebuilt on each read of arguments, under the keys
 * productType, storeId and isFromCart.
 */
package search

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/** Navigation from the shop search to a store's page. */
class SearchFragmentDirections private constructor() {
    private data class ActionSearchFragmentToStore(
        val productType: String,
        val storeId: String,
        val isFromCart: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.action_searchFragment_to_store
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("productType", productType)
                putString("storeId", storeId)
                putBoolean("isFromCart", isFromCart)
            }
    }

    /**
     * This is the only way to build the action, since both the class and its action type are
     * private.
     */
    companion object {
        fun actionSearchFragmentToStore(productType: String, storeId: String, isFromCart: Boolean): NavDirections =
            ActionSearchFragmentToStore(productType, storeId, isFromCart)
    }
}
