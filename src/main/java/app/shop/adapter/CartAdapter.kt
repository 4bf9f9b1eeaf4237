/*
 * Feeds a RecyclerView cart screen with two row kinds, shop carts and a price summary, from a
 * CartListItem list. submitItems replaces the list and rebinds everything. getItemViewType picks
 * the row kind from the item's class, onCreateViewHolder builds the matching view, and
 * onBindViewHolder hands the item's payload to that holder. The shop-level click lambdas are given
 * to each cart view when it is created. The Cart and CartProduct callbacks are read on every bind,
 * so they can be set or changed after the adapter exists.
 */
package app.shop.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.shop.adapter.CartListItem.CartItem.CartItemTypes
import app.shop.adapter.CartListItem.PreInvoiceItem.PreInvoiceItemTypes
import app.shop.ui.PriceSummaryView
import app.shop.ui.ShopCartViewApi
import app.shop.ui.createPriceSummaryView
import app.shop.ui.createShopCartView
import ir.mimelin.android.data.model.api.shop.Cart
import ir.mimelin.android.data.model.api.shop.CartProduct
import ir.mimelin.android.data.model.api.shop.Product
import shop.dto.CartState

class CartAdapter(
    private val onShopNameClick: (String) -> Unit,
    private val onProductAddToCart: (Product, Boolean, String, String) -> Unit,
    private val onProductClickListener: (String, String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The private setter keeps this list instance fixed, and submitItems edits it in place, so the
     * list from getItems reflects the latest submission.
     */
    var items = ArrayList<CartListItem>()
        private set
    var increaseCallback: (Cart.() -> Unit)? = null
    var decreaseCallback: (Cart.() -> Unit)? = null
    var removeCallback: (Cart.() -> Unit)? = null
    var checkoutCallback: (Cart.() -> Unit)? = null
    var productCallback: (CartProduct.() -> Unit)? = null

    // The setter and getter forms the cart screen calls.

    @JvmName("itemList")
    fun getItems(): ArrayList<CartListItem> = items

    /**
     * Wraps a plain (Cart) -> Unit into the receiver-typed property. JvmName is needed because
     * both function types share one JVM signature with the property's own setter.
     */
    @JvmName("increaseCallbackOf")
    fun setIncreaseCallback(callback: (Cart) -> Unit) {
        increaseCallback = { callback(this) }
    }

    @JvmName("productCallbackOf")
    fun setProductCallback(callback: (CartProduct) -> Unit) {
        productCallback = { callback(this) }
    }
    override fun getItemCount(): Int = items.size

    /**
     * Row kinds come from the companion constants, 1 for carts and 2 for the price summary, which
     * onCreateViewHolder checks against.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is CartListItem.CartItem -> CartItemTypes.viewType
            is CartListItem.PreInvoiceItem -> PreInvoiceItemTypes.viewType
            else -> CartItemTypes.viewType
        }
    }


    /**
     * newItems must not be the list from getItems, because clear runs first and would empty it
     * before addAll copies it.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitItems(newItems: List<CartListItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items[position].let { item ->
            when {
                // Carts are numbered from one, so the row at position 0 binds with pack number 1.
                // The safe casts skip binding when the holder is of the other kind.
                item is CartListItem.CartItem -> {
                    (holder as? CartItemViewHolder)?.bind(item.cartItem, position + 1)
                }
                item is CartListItem.PreInvoiceItem -> {
                    (holder as? PreInvoiceViewHolder)?.bind(item.preInvoiceItem)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Every view type other than the price summary's gets a cart view.
            PreInvoiceItemTypes.viewType -> {
                PreInvoiceViewHolder(parent.context.createPriceSummaryView())
            }
            else -> {
                CartItemViewHolder(
                    parent.context.createShopCartView(
                        onShopNameClick,
                        onProductAddToCart
                    )
                )
            }
        }
    }

    inner class CartItemViewHolder(private val item: ShopCartViewApi) :
        RecyclerView.ViewHolder(item.root) {
        fun bind(itemData: Cart?, position: Int) {
            // Layout params are set on every bind, so the row spans its parent's width and its
            // height wraps the content.
            item.root.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // A null cart only resets the layout params and leaves the rest of the view as it was
            // last bound.
            itemData?.apply {
                // packNumber is written on the Cart object itself before that object is passed to
                // the view.
                packNumber = position
                item.bind(this)
                // Listeners are reattached on every bind, so a recycled row reports the cart it
                // now shows.
                item.setOnCartClearListener {
                    increaseCallback?.invoke(itemData)
                }
                item.setOnDeliveryMethodClickListener {
                    removeCallback?.invoke(itemData)
                }
                item.setOnCheckoutClickListener {
                    checkoutCallback?.invoke(itemData)
                }
                decreaseCallback?.let { leaveCallback ->
                    item.setOnCartClickListener(leaveCallback)
                }
                productCallback?.let { productCallback ->
                    item.setOnCartProductClickListener(productCallback)
                }
                item.setOnCartItemChangeListener(onProductClickListener)
            }
        }
    }

    inner class PreInvoiceViewHolder(private val item: PriceSummaryView) :
        RecyclerView.ViewHolder(item.root) {
        fun bind(itemData: CartState.DeliveryInfo) {
            item.root.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Converts 28 dp to pixels. At density 2.0 this gives 56 px, and toInt drops any
                // fraction.
                topMargin = (28 * item.root.context.resources.displayMetrics.density).toInt()
            }
            item.bindSummary(itemData)
        }
    }
}
