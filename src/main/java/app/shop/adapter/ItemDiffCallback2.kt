/*
 * Tells DiffUtil how to compare two ShopPagingData rows. It unwraps each row's first component,
 * the ShopListItem, and branches on its subtype. DiffUtil calls areItemsTheSame first and asks
 * areContentsTheSame only for pairs it matched. Identity here rests on subtype alone, while
 * contents use one field per subtype.
 */
package app.shop.adapter

import androidx.recyclerview.widget.DiffUtil
import app.shop.adapter.ShopListItem.BannerItem
import app.shop.adapter.ShopListItem.CountItem
import app.shop.adapter.ShopListItem.EmptyItem
import app.shop.adapter.ShopListItem.IconItem
import app.shop.adapter.ShopListItem.ProductItem
import app.shop.adapter.ShopListItem.ProductsTitleItem
import app.shop.adapter.ShopListItem.ShopHeaderItem
import app.shop.adapter.ShopListItem.ShopInfoItem
import app.shop.adapter.ShopListItem.StoreItem

object ItemDiffCallback2 : DiffUtil.ItemCallback<ShopPagingData>() {
    override fun areContentsTheSame(oldItem: ShopPagingData, newItem: ShopPagingData): Boolean {
        // Destructuring takes component1 only, so any other data in ShopPagingData plays no part
        // in either comparison.
        val (oldModel) = oldItem
        val (newModel) = newItem
        // The when is exhaustive over the sealed ShopListItem, so a new subtype fails to compile
        // until both methods get a branch.
        return when (oldModel) {
            is BannerItem -> {
                // The safe cast gives null for any other subtype, and null never equals the
                // non-null url; for example, an old BannerItem("a") against a new StoreItem yields
                // false.
                return (newModel as? BannerItem)?.url == oldModel.url
            }
            is StoreItem -> {
                return newModel is StoreItem && newModel.store == oldModel.store
            }
            EmptyItem -> newModel == EmptyItem
            is ProductItem -> {
                return newModel is ProductItem && newModel.product == oldModel.product
            }
            is CountItem -> {
                return (newModel as? CountItem)?.count == oldModel.count
            }
            is ShopHeaderItem -> {
                return newModel is ShopHeaderItem && newModel.store == oldModel.store
            }
            is ProductsTitleItem -> {
                return (newModel as? ProductsTitleItem)?.text == oldModel.text
            }
            is IconItem -> {
                // Icon items are always treated as changed
                return false
            }
            is ShopInfoItem -> {
                return newModel is ShopInfoItem && newModel.store == oldModel.store
            }
        }
    }

    /**
     * Any two items of the same subtype count as the same row, for example two ProductItems
     * holding different products; the change then shows as a content update rather than a move or
     * insert.
     */
    override fun areItemsTheSame(oldItem: ShopPagingData, newItem: ShopPagingData): Boolean {
        val (oldModel) = oldItem
        val (newModel) = newItem
        return when (oldModel) {
            is BannerItem -> {
                newModel is BannerItem
            }
            is StoreItem -> {
                newModel is StoreItem
            }
            EmptyItem -> newModel == EmptyItem
            is ProductItem -> {
                newModel is ProductItem
            }
            is CountItem -> {
                newModel is CountItem
            }
            is ShopHeaderItem -> {
                newModel is ShopHeaderItem
            }
            is ProductsTitleItem -> {
                newModel is ProductsTitleItem
            }
            is IconItem -> {
                newModel is IconItem
            }
            is ShopInfoItem -> {
                newModel is ShopInfoItem
            }
        }
    }
}
