/*
 * Renders one shop's cart: a presenter supplies the cart layout and holds every callback, while
 * this view adds a pack-count badge over it. The layout is built once at construction; bind then
 * shows the Cart, sets the badge from packNumber and routes product changes to onProductAddToCart.
 * Each setter passes its listener on to a presenter setter.
 */
package app.shop.ui

import android.content.Context
import android.view.View
import ir.mimelin.android.data.model.api.shop.Cart
import ir.mimelin.android.data.model.api.shop.CartProduct
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.widget.NumberView
import splitties.dimensions.dip
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.matchConstraints
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.startToStartOf
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToTopOf
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.wrapContent

class ShopCartView(override val ctx: Context,
                   onShopNameClick: (shopId: String) -> Unit,
                   val onProductAddToCart: (item: Product, add: Boolean, shopId: String, role: String) -> Unit
) : ShopCartViewApi {
    /**
     * Created with onShopNameClick, so shop name taps reach the caller without passing through
     * this class.
     */
    private var presenter: ShopCartPresenterContract = ShopCartPresenter(ctx, onShopNameClick)
    private val numberView = NumberView(ctx)

    /**
     * Runs during construction after presenter and numberView, which are declared above; moving
     * root above them would make this block read them before they are set.
     */
    override val root: View = ctx.constraintLayout {
        // With RTL, start is the right edge, so the start margin and the badge's start anchor fall
        // on the right.
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        add(presenter.root, lParams(matchConstraints, wrapContent) {
            startOfParent(dip(16))
            endOfParent(dip(16))
            topOfParent(dip(12))
        })
        // Badge with the pack count, overlapping the top-start corner of the cart
        add(frameLayout {
            add(numberView, lParams(dip(26), dip(26)))
        }, lParams(wrapContent, wrapContent) {
            // Anchored to presenter.root rather than the parent, so the badge follows the cart's
            // position.
            topToTopOf(presenter.root, dip(-12))
            startToStartOf(presenter.root, dip(-12))
        })
    }

    override fun bind(data: Cart) {
        presenter.showCart(data)
        numberView.setNumber(data.packNumber)
        // Registered again on every bind; the lambda passes its four arguments unchanged to
        // onProductAddToCart.
        presenter.setOnProductChangeListener { item: Product, add: Boolean, shopId: String, role: String ->
            onProductAddToCart(item,add,shopId,role)
        }
    }


    /**
     * These setters keep nothing in this class; each listener is held only by the presenter.
     */
    override fun setOnCartProductClickListener(listener: (it: CartProduct) -> Unit) {
        presenter.setOnProductRemoveListener(listener)
    }
    override fun setOnCartItemChangeListener(listener: (newCount: String, parentId: String) -> Unit) {
        presenter.setOnCouponListener(listener)
    }
    override fun setOnCartClearListener(listener: () -> Unit) {
        presenter.setOnEmptyCartListener(listener)
    }
    override fun setOnCartClickListener(listener: (it: Cart) -> Unit) {
        presenter.setOnCartChangeListener(listener)
    }
    override fun setOnCheckoutClickListener(listener: () -> Unit) {
        presenter.setOnRetryListener(listener)
    }

    override fun setOnDeliveryMethodClickListener(onDeliveryMethodClickListener: () -> Unit) {
        presenter.setOnRefreshListener(onDeliveryMethodClickListener)
    }
}
