/*
 * Declares the UI contract for a cart product view. It binds a CartProduct and reports removal,
 * product count changes and applied coupons through callbacks.
 */
package app.shop.ui

import ir.mimelin.android.data.model.api.shop.CartProduct
import ir.mimelin.android.data.model.api.shop.Product
import splitties.views.dsl.core.Ui

interface CartProductView : Ui {
    fun bindCartProduct(data: CartProduct)
    fun setOnRemove(remove : ((CartProduct) -> Unit)?)
    fun setOnProductChanged(count : (product: Product, increase: Boolean, amount : String, sheba: String) -> Unit)
    fun setOnCouponApplied(apply : (amount : String, code : String) -> Unit)
}
