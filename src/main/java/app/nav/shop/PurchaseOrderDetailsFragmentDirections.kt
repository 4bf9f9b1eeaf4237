package app.nav.shop

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/** Navigation from an order's details to writing a review of one of its products. */
class PurchaseOrderDetailsFragmentDirections private constructor() {
    private data class ActionPurchaseOrderDetailsToShopComments(val productId: String?) : NavDirections {
        override val actionId: Int = R.id.action_purchaseOrderDetails_to_shopComments
        override val arguments: Bundle
            get() = Bundle().apply { putString("productId", productId) }
    }

    companion object {
        fun actionPurchaseOrderDetailsToShopComments(productId: String?): NavDirections =
            ActionPurchaseOrderDetailsToShopComments(productId)
    }
}
