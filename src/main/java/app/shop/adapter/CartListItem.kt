package app.shop.adapter

import ir.mimelin.android.data.model.api.shop.Cart
import shop.dto.CartState

/**
 * Wraps the cart screen's two row payloads, a Cart or delivery info, each with a view type
 * constant (1 or 2) that CartAdapter switches on.
 */
sealed class CartListItem(type: Int) {
    class CartItem(val cartItem: Cart) : CartListItem(CartItemTypes.viewType) {
        companion object CartItemTypes {
          val  viewType=1
        }
    }

    class PreInvoiceItem(val preInvoiceItem: CartState.DeliveryInfo) :
        CartListItem(PreInvoiceItemTypes.viewType) {
        companion object PreInvoiceItemTypes {
            val viewType=2
        }
    }
}
