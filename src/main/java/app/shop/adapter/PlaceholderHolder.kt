/*
 * Holds a view for an empty shop-list item; binding does nothing, so the view stays as it was
 * passed in.
 */
package app.shop.adapter

import app.shop.adapter.ShopListItem as ListItemTypes

import android.view.View

class PlaceholderHolder(view: View) : ShopItemViewHolder<ListItemTypes.EmptyItem>(view) {

    override fun bind(item: ListItemTypes.EmptyItem?, position: Int) = Unit

}
