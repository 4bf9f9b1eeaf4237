/*
 * Cart row models; inside each subclass `viewType` resolves to its companion constant, so adapters
 * can compare an instance's viewType against PreInvoiceItem.viewType or CartProductItem.viewType.
 */
package app.shop.adapter

import ir.mimelin.android.data.model.api.shop.Cart
import ir.mimelin.android.data.model.api.shop.CartProduct

sealed class CartListItem2(val viewType: Int) {

    class PreInvoiceItem(val preInvoiceItem : Cart) : CartListItem2(viewType) {

        companion object {
            const val viewType = 2
        }
    }

    class CartProductItem(val productItem: CartProduct) : CartListItem2(viewType) {

        companion object {
            const val viewType = 1
        }
    }
}
