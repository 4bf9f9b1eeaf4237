package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/** Navigation from the purchases list to an order's details. */
class MyPurchasesFragmentDirections private constructor() {
    private data class ActionPurchasesFragmentToOrderDetail(
        val cartId: String?,
        val purchaseId: String?,
        val purchaseStatus: String?,
    ) : NavDirections {
        override val actionId: Int = R.id.action_purchasesFragment_to_orderDetail
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("cartId", cartId)
                putString("purchaseId", purchaseId)
                putString("purchaseStatus", purchaseStatus)
            }
    }

    companion object {
        fun actionPurchasesFragmentToOrderDetail(cartId: String?, purchaseId: String?, purchaseStatus: String?): NavDirections =
            ActionPurchasesFragmentToOrderDetail(cartId, purchaseId, purchaseStatus)
    }
}
