package app.ui.paging

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of a store's page: the store, its [productType] ("shop", "charity" or "brand") and
 * whether it was opened from the cart.
 */
data class StoreFragmentArgs(
    val productType: String = "shop",
    val storeId: String,
    val isFromCart: Boolean = false,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putString("productType", productType)
        putString("storeId", storeId)
        putBoolean("isFromCart", isFromCart)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StoreFragmentArgs {
            val storeId = requireNotNull(bundle.getString("storeId")) { "Required argument \"storeId\" is missing" }
            return StoreFragmentArgs(bundle.getString("productType") ?: "shop", storeId, bundle.getBoolean("isFromCart"))
        }
    }
}
