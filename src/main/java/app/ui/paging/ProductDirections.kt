/*
 * Builds the navigation action from a store page to a product. It packs whether the product was
 * opened from the store, the product and its id into the arguments.
 */
package app.ui.paging

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product

/** Navigation from a store's page to one of its products. */
class ProductDirections private constructor() {
    private data class ActionStoreFragmentToProduct(
        val isFromStore: Boolean,
        val product: Product?,
        val productId: String?,
    ) : NavDirections {
        override val actionId: Int = R.id.action_storeFragment_to_product
        /**
         * Built anew on each read. The product goes in as a Serializable, so Product must
         * implement it; a null product or id is stored as null.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putBoolean("isFromStore", isFromStore)
                putSerializable("product", product)
                putString("productId", productId)
            }
    }

    companion object {
        fun actionStoreFragmentToProduct(isFromStore: Boolean, product: Product?, productId: String?): NavDirections =
            ActionStoreFragmentToProduct(isFromStore, product, productId)
    }
}
