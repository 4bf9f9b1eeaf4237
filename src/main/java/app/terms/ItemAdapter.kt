/*
 * Feeds a list of ListItem values into RecyclerView rows. Each row is a DetailItemView obtained
 * through createItemView, and DiffUtil changes are worked out by ItemDiffCallback.
 */
package app.terms

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class ItemAdapter : ListAdapter<ListItem, ItemAdapter.ItemViewHolder>(ItemDiffCallback) {
    inner class ItemViewHolder(private val view: ItemView) : RecyclerView.ViewHolder(view.root) {
        fun bind(data: ListItem) = with(view.root) {
            // The layout params are replaced on every bind, giving each row full width, wrapped
            // height and 8dp of space above and below.
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                layoutDirection = View.LAYOUT_DIRECTION_RTL
                setMargins(0, (context.resources.displayMetrics.density * 8).toInt(),
                        0, (8 * context.resources.displayMetrics.density).toInt())
            }
            view.bind(data)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * viewType is ignored, so every row gets the same kind of view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(parent.context.createItemView())
}
