/*
 * Lists a product's specifications as two-column title and value rows, plus a show-all or
 * show-less row. The adapter copies the starting list into its own list; submit replaces that list
 * wholesale and redraws every row. The adapter only reports taps. The list grows or shrinks only
 * when the caller submits a new one.
 */
package app.ui.media

import analytics.FontUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Specification

/** A row of a product's specifications list. */
sealed class SpecificationListItem {
    class SpecificationItem(val specification: Specification) : SpecificationListItem()

    /** The row that shows the whole list. */
    object ShowAllItem : SpecificationListItem()

    /** The row that shortens the list again. */
    object ShowLessItem : SpecificationListItem()
}

/**
 * A product's specifications as title / value rows, with the show-all or show-less row; a tap on
 * a row hands it to [onItemClick].
 */
class SpecificationAdapter(
    items: List<SpecificationListItem>,
    private val onItemClick: (SpecificationListItem) -> Unit,
) : RecyclerView.Adapter<SpecificationAdapter.RowHolder>() {

    /**
     * A copy: later changes to the caller's list do not reach the adapter until submit.
     */
    private val shown = ArrayList(items)

    class RowHolder(val row: LinearLayout, val title: TextView, val value: TextView) : RecyclerView.ViewHolder(row)

    /** Shows [list] in place of the rows shown now. */
    @Suppress("NotifyDataSetChanged")
    fun submit(list: List<SpecificationListItem>) {
        shown.clear()
        shown.addAll(list)
        // Redraws every row because the new list can differ from the old one in length and order,
        // and no diff is computed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val ctx = parent.context
        val padding = (8 * ctx.resources.displayMetrics.density).toInt()
        val title = TextView(ctx).apply {
            typeface = FontUtils.getTypeface(ctx)
            setTextColor(ContextCompat.getColor(ctx, R.color.textColorGray))
        }
        val value = TextView(ctx).apply { typeface = FontUtils.medium(ctx) }
        val row = LinearLayout(ctx).apply {
            // Forced right-to-left, so the title sits on the right and the value on the left
            // whatever the device direction.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            layoutParams = RecyclerView.LayoutParams(-1, -2)
            // Equal weights split the row in half between the title and the value.
            addView(title, LinearLayout.LayoutParams(0, -2, 1f))
            addView(value, LinearLayout.LayoutParams(0, -2, 1f))
        }
        return RowHolder(row, title, value)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = shown[position]
        val ctx = holder.row.context
        when (item) {
            is SpecificationListItem.SpecificationItem -> {
                holder.title.text = item.specification.title
                holder.value.text = item.specification.value
            }
            SpecificationListItem.ShowAllItem -> {
                holder.title.text = ctx.getString(R.string.specifications_show_all)
                // The value is cleared because a recycled holder may still show a specification's
                // value.
                holder.value.text = ""
            }
            SpecificationListItem.ShowLessItem -> {
                holder.title.text = ctx.getString(R.string.specifications_show_less)
                holder.value.text = ""
            }
        }
        // Set on every bind so the listener holds the item now shown; taps on plain specification
        // rows are reported too.
        holder.row.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount() = shown.size
}
