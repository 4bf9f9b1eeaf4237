/*
 * Declares the contract of a cart screen: callers register a handler for each user action through
 * the setter methods, and showCart hands the view a Cart to render.
 */
package app.shop.ui

import ir.mimelin.android.data.model.api.shop.Cart
import ir.mimelin.android.data.model.api.shop.CartProduct
import ir.mimelin.android.data.model.api.shop.Product
import splitties.views.dsl.core.Ui

interface CartView : Ui {
    fun setOnCouponListener(h: (title: String, des: String) -> Unit)
    fun setOnProductRemoveListener(h: (item: CartProduct) -> Unit)
    fun setOnEmptyCartListener(h: () -> Unit)
    fun setOnProductChangeListener(h: (product: Product, inc: Boolean, percentValue: String, sellerID: String) -> Unit)
    fun setOnRefreshListener(h: () -> Unit)
    fun showCart(data: Cart)
    fun setOnCartChangeListener(h: (cart: Cart) -> Unit)
    fun setOnRetryListener(h: () -> Unit)
}
