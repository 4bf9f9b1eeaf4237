/*
 * Declares the shop cart UI contract: bind a Cart, then register callbacks for cart taps, product
 * taps, count changes with a parent id, clearing, delivery method and checkout.
 */
package app.shop.ui

import ir.mimelin.android.data.model.api.shop.Cart
import ir.mimelin.android.data.model.api.shop.CartProduct
import splitties.views.dsl.core.Ui

interface ShopCartViewApi : Ui {
    fun bind(data: Cart)
    fun setOnCartClickListener(listener: ((it:Cart) -> Unit))
    fun setOnCartProductClickListener(listener: (it:CartProduct) -> Unit)
    fun setOnCartItemChangeListener(listener: ((newCount:String,parentId:String) -> Unit))
    fun setOnCartClearListener(listener: (() -> Unit))
    fun setOnDeliveryMethodClickListener(onDeliveryMethodClickListener: (() -> Unit))
    fun setOnCheckoutClickListener(listener: (() -> Unit))
}
