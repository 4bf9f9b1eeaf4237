/*
 * Builds the two navigation actions out of the category screen, each as a private data class that
 * keeps its values and turns them into a fresh Bundle whenever arguments is read. The companion's
 * factories are the only way to create them, and they return them as plain NavDirections.
 */
package app.navigation.category

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product

/** Navigation from the category screen to a product's page or a store's page. */
class CategoryFragmentDirections private constructor() {
    private data class ActionCategoryFragmentToProductFragment(
        val isFromStore: Boolean,
        val product: Product?,
        val productId: String?,
    ) : NavDirections {
        override val actionId: Int = R.id.action_categoryFragment_to_productFragment
        /**
         * This is a getter, not a stored value, so each read builds a new Bundle from the current
         * fields.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putBoolean("isFromStore", isFromStore)
                // The product goes in as a Serializable and may be null, as may productId, so the
                // receiving screen gets whichever of the two the caller passed.
                putSerializable("product", product)
                putString("productId", productId)
            }
    }

    private data class ActionCategoryFragmentToStoreFragment(
        val productType: String,
        val storeId: String,
        val isFromCart: Boolean,
    ) : NavDirections {
        override val actionId: Int = R.id.action_categoryFragment_to_storeFragment
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("productType", productType)
                putString("storeId", storeId)
                putBoolean("isFromCart", isFromCart)
            }
    }

    companion object {
        fun actionCategoryFragmentToProductFragment(isFromStore: Boolean, product: Product?, productId: String?): NavDirections =
            ActionCategoryFragmentToProductFragment(isFromStore, product, productId)

        fun actionCategoryFragmentToStoreFragment(productType: String, storeId: String, isFromCart: Boolean): NavDirections =
            ActionCategoryFragmentToStoreFragment(productType, storeId, isFromCart)
    }
}
