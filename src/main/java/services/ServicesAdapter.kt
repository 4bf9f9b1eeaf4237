/*
 * Keeps one mutable list of rows and builds each row's view in code by type: 0 for a card, 1 for a
 * header, 2 for a gap. addItem appends a row and notifies one insertion, while submitList swaps
 * only the cards and redraws all rows. Binding fills the view and sets a click on every row,
 * headers and gaps included.
 */
package services

import analytics.FontUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.R

/**
 * The services grid: headers and gaps span the row, cards (icon over title) fill one column.
 * A tap on any row reaches [onItemClickListener]; [onShowMoreListener] is for a "more" action.
 */
class ServicesAdapter(
    private val onShowMoreListener: () -> Unit,
    private val onItemClickListener: (ServiceItem) -> Unit,
) : RecyclerView.Adapter<ServicesAdapter.Holder>() {

    /**
     * The list is public and mutable. Changes made to it directly, not through addItem or
     * submitList, are not reported to the RecyclerView.
     */
    val items = ArrayList<ServiceItem>()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    fun addItem(item: ServiceItem) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    /** Replaces the cards with [cards], after the headers and gaps already added. */
    fun submitList(cards: List<ServiceItem.Card>) {
        // After a replace, the cards come after all headers and gaps, whatever order they had
        // before. For example, [Header, Card, Spacing] with two new cards becomes [Header,
        // Spacing, Card, Card].
        items.removeAll { it is ServiceItem.Card }
        items.addAll(cards)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position]) {
        is ServiceItem.Card -> 0
        is ServiceItem.Header -> 1
        is ServiceItem.Spacing -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val view: View = when (viewType) {
            0 -> LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                // 12 dp in pixels, truncated. It is used as the padding, and the icon is four
                // times it, about 48 dp square.
                val pad = (12 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad, pad, pad)
                addView(ImageView(context), LinearLayout.LayoutParams(pad * 4, pad * 4))
                addView(TextView(context).apply {
                    typeface = FontUtils.getTypeface(context)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    gravity = Gravity.CENTER
                })
            }
            1 -> TextView(context).apply {
                typeface = FontUtils.getTypeface(context)
                setTextColor(ContextCompat.getColor(context, R.color.text_color_primary))
                val pad = (16 * resources.displayMetrics.density).toInt()
                setPadding(pad, 0, pad, 0)
            }
            else -> View(context)
        }
        // Every row, gaps included, spans the full width and wraps its content height.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // A gap has no content of its own, so its height comes only from item.height, in pixels,
        // set on the layout params.
        when (item) {
            is ServiceItem.Card -> (holder.itemView as LinearLayout).apply {
                (getChildAt(0) as ImageView).setImageResource(item.model.iconRes)
                (getChildAt(1) as TextView).setText(item.model.titleRes)
            }
            is ServiceItem.Header -> (holder.itemView as TextView).apply {
                text = item.title
                // The header's size scales a 14 sp base: size 1 gives 14 sp, and 1.5 gives 21 sp.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f * item.size)
            }
            is ServiceItem.Spacing -> holder.itemView.layoutParams.height = item.height
        }
        // The click is set again at each bind, so a recycled view reports the item it shows now,
        // not the one it held before.
        holder.itemView.setOnClickListener { onItemClickListener(item) }
    }
}
