/*
 * Base holder for shop rows; contravariant T lets a supertype holder take subtype items.
 */
package app.shop.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ShopItemViewHolder<in T : ShopListItem>(view: View) :
    RecyclerView.ViewHolder(view) {
    abstract fun bind(item: T?, position: Int)
}
