/*
 * Binds one store entry's title, icon and shop id to a ShopStoreItemBinding, and forwards taps on
 * it, with the bound item, to onItemClick.
 */
package app.shop.adapter

import app.shop.adapter.ShopListItem as ListItemTypes

import android.view.Gravity
import app.inquiry.matchParent
import app.inquiry.newFrameParamsWithMargins
import app.inquiry.wrapContent
import storeitem.ShopStoreItemBinding

class StoreItemViewHolder(
    private val shopStoreItemView: ShopStoreItemBinding,
    private val onItemClick: (ListItemTypes) -> Unit,
) :
    ShopItemViewHolder<ListItemTypes.ShopInfoItem>(shopStoreItemView.root) {
    override fun bind(item: ListItemTypes.ShopInfoItem?, position: Int) {
        with(shopStoreItemView.root) {
            // Even and odd positions get mirrored side margins.
            layoutParams = newFrameParamsWithMargins(
                matchParent,
                wrapContent,
                gravity = Gravity.CENTER,
                if (position % 2 == 0) 4f else 16f,
                16f,
                if (position % 2 == 0) 16f else 4f,
                16f
            )
            // A null item binds empty strings, and its tap callback does nothing.
            shopStoreItemView.bindStore(
                item?.store?.title ?: "",
                item?.store?.icon ?: "",
                item?.store?.shopId ?: ""
            ) {
                item?.let(onItemClick)
            }
        }
    }
}
