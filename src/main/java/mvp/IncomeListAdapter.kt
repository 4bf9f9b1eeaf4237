package mvp

import analytics.FontUtils
import analytics.PriceFormatter
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.R
import model.IncomeResponse
import model.Profit

/**
 * Rows of income: the latest profits ([Profit]) or wallet rows ([IncomeResponse]), each with its
 * title, date and amount in toman (stored amounts are in rial). With a [LoadMoreListener], binding
 * the last row asks for the next page until a page came back short.
 *
 * [isSummary] is set for the short list of the earn-income tab, whose rows show no date.
 */
class IncomeListAdapter(
    items: List<Any>,
    private val context: Context,
    private val isSummary: Boolean,
) : RecyclerView.Adapter<IncomeListAdapter.RowHolder>() {

    /** The screen that pages the list. */
    interface LoadMoreListener {
        fun loadNextPage()
        fun isLoading(): Boolean
        fun onItemsShown()
    }

    private val rows = ArrayList<Any>(items)
    private var loadMoreListener: LoadMoreListener? = null
    private var hasMore = false

    fun setLoadMoreListener(listener: LoadMoreListener) {
        loadMoreListener = listener
    }

    /** Appends one page of rows. */
    fun setItems(items: List<Any>) {
        val start = rows.size
        rows.addAll(items)
        hasMore = false
        notifyItemRangeInserted(start, items.size)
    }

    /** The page just added was full, so reaching the end asks for the next one. */
    fun finishLoading() {
        hasMore = true
    }

    fun clear() {
        rows.clear()
        hasMore = false
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder = RowHolder(context)

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        when (val row = rows[position]) {
            is Profit -> holder.bind(row.title, row.date, row.amount)
            is IncomeResponse -> holder.bind(row.info?.title, row.label, row.info?.amount?.toLong() ?: 0L)
        }
        val listener = loadMoreListener ?: return
        if (position == rows.lastIndex && hasMore && !listener.isLoading()) {
            hasMore = false
            listener.loadNextPage()
        }
    }

    inner class RowHolder(context: Context) : RecyclerView.ViewHolder(LinearLayout(context)) {
        private val titleView = TextView(context).apply {
            typeface = FontUtils.regular(context)
            textSize = 13f
            setTextColor(Color.BLACK)
        }
        private val dateView = TextView(context).apply {
            typeface = FontUtils.light(context)
            textSize = 11f
            setTextColor(Color.GRAY)
        }
        private val amountView = TextView(context).apply {
            typeface = FontUtils.medium(context)
            textSize = 13f
            gravity = Gravity.END
            setTextColor(context.getColor(R.color.green))
        }

        init {
            val padding = (12 * context.resources.displayMetrics.density).toInt()
            (itemView as LinearLayout).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                layoutDirection = View.LAYOUT_DIRECTION_RTL
                setPadding(padding, padding, padding, padding)
                val texts = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(titleView)
                    addView(dateView)
                }
                addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(amountView)
            }
        }

        fun bind(title: String?, date: String?, amount: Long) {
            titleView.text = title.orEmpty()
            dateView.text = date.orEmpty()
            dateView.visibility = if (isSummary || date.isNullOrEmpty()) View.GONE else View.VISIBLE
            amountView.text = itemView.context.getString(R.string.toman_amount, PriceFormatter.formatPrice(amount / 10))
        }
    }
}
