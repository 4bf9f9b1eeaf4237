/*
 * Tells DiffUtil how cart rows line up between list updates.
 */
package app.shop.adapter

import androidx.recyclerview.widget.DiffUtil

object ItemDiffCallback : DiffUtil.ItemCallback<CartListItem2>() {
    /**
     * Any two pre-invoice rows match; product rows match only when both the item id and the color
     * id are equal.
     */
    override fun areItemsTheSame(oldItem: CartListItem2, newItem: CartListItem2) = when (oldItem) {
        is CartListItem2.PreInvoiceItem -> newItem is CartListItem2.PreInvoiceItem
        is CartListItem2.CartProductItem -> newItem is CartListItem2.CartProductItem &&
                newItem.productItem.itemId == oldItem.productItem.itemId &&
                newItem.productItem.colorId == oldItem.productItem.colorId
    }

    /**
     * Always false, so every matched row is rebound on each update.
     */
    override fun areContentsTheSame(oldItem: CartListItem2, newItem: CartListItem2) = false
}
