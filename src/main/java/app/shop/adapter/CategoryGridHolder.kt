/*
 * Shows a nested RecyclerView as one row of the shop list and lays it out as a two-column vertical
 * grid, whatever header item it is bound to.
 */
package app.shop.adapter

import app.shop.adapter.ShopListItem as ListItemTypes

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CategoryGridHolder(
    val rv: RecyclerView,
    val onItemClick: (ListItemTypes) -> Unit
) : ShopItemViewHolder<ListItemTypes.ShopHeaderItem>(rv) {

    /**
     * The item is not read; each bind replaces the layout manager with a fresh one and makes the
     * list full width.
     */
    override fun bind(item: ListItemTypes.ShopHeaderItem?, position: Int) {
        rv.layoutManager = GridLayoutManager(rv.context, 2, RecyclerView.VERTICAL, false)
        rv.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
    }

}
