/*
 * Binds a store item into a StoreDetailView, passing the store, its persianCategory and the Store
 * detail type.
 */
package app.shop.adapter

import app.shop.adapter.ShopListItem as ListItemTypes

import app.inquiry.LayoutParamsBuilder
import layout.LayoutSizes
import ir.mimelin.android.widget.StoreDetailView

class StoreDetailHolder(val mItem: StoreDetailView) : ShopItemViewHolder<ListItemTypes.StoreItem>(mItem) {

    override fun bind(item: ListItemTypes.StoreItem?, position: Int) {
        mItem.layoutParams = LayoutParamsBuilder.frameParams(LayoutSizes.width(), LayoutSizes.weight())
        // The size is applied before this return, so a row with no store still gets its layout
        // params.
        val store = item?.store ?: return
        mItem.setData(store, store.persianCategory, StoreDetailView.DetailType.Store)
    }

}
