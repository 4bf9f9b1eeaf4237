/*
 * Declares the setters by which one shop's cart view reports taps and edits back to its owner, and
 * showCart, which fills the view from a Cart.
 */
package app.shop.ui

import ir.mimelin.android.data.model.api.shop.Cart
import ir.mimelin.android.data.model.api.shop.CartProduct
import ir.mimelin.android.data.model.api.shop.Product
import splitties.views.dsl.core.Ui

/** One shop's cart in the cart list: its products, coupon, delivery and confirm actions. */
interface CartShopUi : Ui {
    fun setOnCouponListener(callBack: (String, String?) -> Unit)
    /**
     * This remove-product setter is the only one here that takes a nullable callback.
     */
    fun setOnProductRemoveListener(callBack: ((CartProduct) -> Unit)?)
    fun setOnCartChangeListener(callBack: (Cart) -> Unit)
    fun setOnProductAddChangeListener(callBack: (Product, Boolean, String?, String?) -> Unit)
    fun setOnDeliveryMethodClickListener(onDeliveryMethodClickListener: () -> Unit)
    fun setOnConfirmOrderClickListener(callBack: () -> Unit)
    fun setOnImageClickListener(callBack: () -> Unit)
    fun showCart(data: Cart)
}
