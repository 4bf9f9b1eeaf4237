/*
 * Shows a mixed list of tiles, section titles and blank gaps, building each row's views in code
 * instead of from layouts. The class of each entry in items picks its view type.
 * onCreateViewHolder builds a bare view for that type, and onBindViewHolder fills it by child
 * index, so the two must stay in step: the tile's image is child 0 and its text is child 1. Both
 * add methods redraw the whole list.
 */
package hg

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import analytics.FontUtils
import analytics.dp
import ir.mimelin.android.R

/**
 * A showcase grid of service tiles under section headers. [onItem] runs for each tile as it is
 * shown, [onClick] when one is tapped.
 */
class ShowcaseAdapter(
    private val onItem: (ShowcaseItem.Item) -> Unit,
    private val onClick: (ShowcaseItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable: changes made to it directly skip the notify calls, so the list on screen
     * is not refreshed until the next add.
     */
    val items = ArrayList<ShowcaseItem>()

    @SuppressLint("NotifyDataSetChanged")
    fun addItem(item: ShowcaseItem) {
        items.add(item)
        notifyDataSetChanged()
    }

    /** Replaces the tiles; spacing and headers already added stay in front of them. */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(tiles: List<ShowcaseItem.Item>) {
        // Only tiles are dropped; headers and spacings keep their places, and the new tiles go
        // after all of them. For example, [Spacing, Header, A, B] with tiles [C] becomes [Spacing,
        // Header, C].
        items.removeAll { it is ShowcaseItem.Item }
        items.addAll(tiles)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Any entry that is neither a tile nor a header, Spacing included, gets the spacing type.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is ShowcaseItem.Item -> TYPE_ITEM
        is ShowcaseItem.Header -> TYPE_HEADER
        else -> TYPE_SPACING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view: View = when (viewType) {
            TYPE_ITEM -> LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(8.dp, 12.dp, 8.dp, 12.dp)
                addView(ImageView(context), LinearLayout.LayoutParams(48.dp, 48.dp))
                addView(TextView(context).apply {
                    gravity = Gravity.CENTER
                    textSize = 12f
                    typeface = FontUtils.getTypeface(context)
                    setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary))
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = 8.dp
                })
            }
            TYPE_HEADER -> TextView(context).apply {
                textSize = 16f
                typeface = FontUtils.medium(context)
                setPadding(16.dp, 0, 16.dp, 0)
                setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary))
            }
            else -> Space(context)
        }
        // Every row gets RecyclerView params, so binding a Spacing can change only their height on
        // the recycled view.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is ShowcaseItem.Item -> (holder.itemView as LinearLayout).let { tile ->
                (tile.getChildAt(0) as ImageView).setImageResource(item.model.iconRes)
                (tile.getChildAt(1) as TextView).setText(item.model.titleRes)
                // onItem fires on every bind, so a tile that scrolls off and back into view is
                // reported again.
                tile.setOnClickListener { onClick(item) }
                onItem(item)
            }
            is ShowcaseItem.Header -> (holder.itemView as TextView).setText(item.titleRes)
            is ShowcaseItem.Spacing -> holder.itemView.layoutParams.height = item.height
            else -> Unit
        }
    }

    private companion object {
        const val TYPE_ITEM = 0
        const val TYPE_HEADER = 1
        const val TYPE_SPACING = 2
    }
}
