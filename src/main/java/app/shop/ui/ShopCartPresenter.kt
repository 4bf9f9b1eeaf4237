package app.shop.ui

import android.content.Context
import ir.mimelin.android.data.model.api.shop.Cart
import ir.mimelin.android.data.model.api.shop.CartProduct
import ir.mimelin.android.data.model.api.shop.Product
import splitties.views.dsl.core.Ui

/** One shop's cart as [ShopCartView] drives it. */
interface ShopCartPresenterContract : Ui {
    fun showCart(data: Cart)
    fun setOnProductChangeListener(listener: (item: Product, add: Boolean, shopId: String, role: String) -> Unit)
    fun setOnProductRemoveListener(listener: (CartProduct) -> Unit)
    fun setOnCouponListener(listener: (String, String) -> Unit)
    /** The clear-cart control of the card (its image). */
    fun setOnEmptyCartListener(listener: () -> Unit)
    fun setOnCartChangeListener(listener: (Cart) -> Unit)
    /** The confirm-order (checkout) button. */
    fun setOnRetryListener(listener: () -> Unit)
    /** The delivery-method button. */
    fun setOnRefreshListener(listener: () -> Unit)
}

/**
 * Hands [ShopCartView]'s calls on to the cart card [CartShopView]; missing ids reach the
 * listeners as "".
 */
class ShopCartPresenter(override val ctx: Context, onShopNameClick: (shopId: String) -> Unit) :
    ShopCartPresenterContract {

    private val view = CartShopView(ctx, onShopNameClick)

    override val root get() = view.root

    override fun showCart(data: Cart) = view.showCart(data)

    override fun setOnProductChangeListener(listener: (item: Product, add: Boolean, shopId: String, role: String) -> Unit) =
        view.setOnProductAddChangeListener { item, add, shopId, role -> listener(item, add, shopId.orEmpty(), role.orEmpty()) }

    override fun setOnProductRemoveListener(listener: (CartProduct) -> Unit) = view.setOnProductRemoveListener(listener)

    override fun setOnCouponListener(listener: (String, String) -> Unit) =
        view.setOnCouponListener { first, second -> listener(first, second.orEmpty()) }

    override fun setOnEmptyCartListener(listener: () -> Unit) = view.setOnImageClickListener(listener)

    override fun setOnCartChangeListener(listener: (Cart) -> Unit) = view.setOnCartChangeListener(listener)

    override fun setOnRetryListener(listener: () -> Unit) = view.setOnConfirmOrderClickListener(listener)

    override fun setOnRefreshListener(listener: () -> Unit) = view.setOnDeliveryMethodClickListener(listener)
}
