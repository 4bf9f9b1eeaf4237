/*
 * Shows a cart as a list of product rows and pre-invoice summary rows. getItemViewType returns
 * each item's viewType, onCreateViewHolder uses it to choose the holder class, and
 * onBindViewHolder casts that holder according to the item's subclass. Product rows receive the
 * three constructor callbacks on every bind.
 */
package app.shop.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.shop.ui.CartProductView
import app.shop.ui.CartView2
import app.shop.ui.createCartView
import app.shop.ui.createSummaryView
import ir.mimelin.android.data.model.api.shop.Cart
import ir.mimelin.android.data.model.api.shop.CartProduct
import ir.mimelin.android.data.model.api.shop.Product

class CartAdapter2(
    val listener: (Product, Boolean, String, String) -> Unit,
    var editInfoListener: ((CartProduct) -> Unit)?,
    var productListener: (String, String) -> Unit
) : ListAdapter<CartListItem2, RecyclerView.ViewHolder>(ItemDiffCallback) {

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Only CartProductItem.viewType (1) gets a product holder; every other value falls through
        // to PreInvoiceViewHolder, including PreInvoiceItem's 2.
        return when (viewType) {
            CartListItem2.CartProductItem.viewType -> {
                CartProductViewHolder(parent.context.createSummaryView())
            }
            else -> PreInvoiceViewHolder(parent.context.createCartView())
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast holds because the holder was created from the viewType that this same item
        // reports.
        when (val item: CartListItem2 = getItem(position)) {
            is CartListItem2.PreInvoiceItem -> {
                (holder as PreInvoiceViewHolder).bind(item.preInvoiceItem)
            }
            is CartListItem2.CartProductItem -> {
                (holder as CartProductViewHolder).bind(item.productItem, position)
            }
        }
    }

    inner class CartProductViewHolder(
        private val binding: CartProductView
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(itemData: CartProduct?, position: Int) {

            // Layout params are rebuilt on each bind with 16dp margins at start, top and end and
            // none at the bottom; at density 2.0 that is 32px.
            binding.root.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                val padding: Int = (binding.root.context.resources.displayMetrics.density * 16).toInt()
                setMargins(padding, padding, padding, 0)
            }

            // A null item only gets layout params, and no data or callbacks are set.
            itemData?.let { item: CartProduct ->
                binding.bindCartProduct(item)

                // The callbacks are read at bind time, so a new value assigned to editInfoListener
                // or productListener reaches a row only when that row is bound again.
                binding.setOnProductChanged(listener)
                binding.setOnRemove(editInfoListener)
                binding.setOnCouponApplied(productListener)
            }
        }
    }

    inner class PreInvoiceViewHolder(private val binding: CartView2) : RecyclerView.ViewHolder(binding.root) {

        fun bind(itemData: Cart) {
            binding.root.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                // Only the top margin is set; at density 3.0 it is 84px, and the other margins
                // keep the default of 0.
                topMargin = (28 * binding.root.context.resources.displayMetrics.density).toInt()
            }
            binding.bind(itemData)
        }
    }
}
