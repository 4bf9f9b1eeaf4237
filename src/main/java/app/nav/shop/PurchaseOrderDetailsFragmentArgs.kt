package app.nav.shop

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the order details screen: the order's [cartId] (or [purchaseId]) and the
 * [purchaseStatus] of the list it was opened from (e.g. "delivered").
 */
data class PurchaseOrderDetailsFragmentArgs(
    val cartId: String? = null,
    val purchaseId: String? = null,
    val purchaseStatus: String? = null,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putString("cartId", cartId)
        putString("purchaseId", purchaseId)
        putString("purchaseStatus", purchaseStatus)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PurchaseOrderDetailsFragmentArgs(
            bundle.getString("cartId"), bundle.getString("purchaseId"), bundle.getString("purchaseStatus"),
        )
    }
}
