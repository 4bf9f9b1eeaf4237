package app.shop.adapter

import android.view.View
import android.view.ViewGroup

class SpaceViewHolder(private val view: View) : ShopItemViewHolder<ShopListItem.CountItem>(view) {
    override fun bind(
        item: ShopListItem.CountItem?,
        position: Int
    ) {
        // Height is count in raw pixels. A null item clears the layout params.
        view.layoutParams =
            item?.let { ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, it.count) }
    }

}
