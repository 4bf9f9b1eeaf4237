/*
 * Builds every search row in code, without layout files. getItemViewType maps each paged
 * SearchResult to one of three view types, onCreateViewHolder builds a bare view for that type,
 * and onBindViewHolder fills it and wires its tap to the single listener. The stores row holds a
 * nested horizontal list whose adapter is inner, so its taps reach the same listener. Category and
 * history rows share the plain text row and differ only in icon and event.
 */
package search

import analytics.FontUtils
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Store
import ir.mimelin.android.widget.StoreDetailView
import javax.inject.Inject
import shop.dto.ProductCategory

/**
 * The shop search list: a horizontal row of stores (its list has the id R.id.item_recycler),
 * then categories and products, or the search history. Taps go to the listener set with
 * [addEventListener].
 */
class SearchAdapter @Inject constructor() : PagingDataAdapter<SearchResult, RecyclerView.ViewHolder>(Diff) {

    /**
     * Only one listener is kept. A later addEventListener call replaces the earlier one, and taps
     * made while it is null do nothing.
     */
    private var listener: ((SearchClickEvent) -> Unit)? = null

    fun addEventListener(listener: (SearchClickEvent) -> Unit) {
        this.listener = listener
    }

    /**
     * Items match only when they are the same object, and contents never count as equal, so rows
     * from a new load never match old ones and every shown row is rebound.
     */
    private object Diff : DiffUtil.ItemCallback<SearchResult>() {
        override fun areItemsTheSame(oldItem: SearchResult, newItem: SearchResult) = oldItem === newItem
        override fun areContentsTheSame(oldItem: SearchResult, newItem: SearchResult) = false
    }

    private class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * peek reads the item without triggering a page load; a null item, a CategoryRow and a
     * HistoryRow all fall to TYPE_TEXT.
     */
    override fun getItemViewType(position: Int) = when (peek(position)) {
        is SearchResult.StoresRow -> TYPE_STORES
        is SearchResult.ProductRow -> TYPE_PRODUCT
        else -> TYPE_TEXT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val ctx = parent.context
        val view: View = when (viewType) {
            // The id lets code find the nested list by R.id.item_recycler. The third
            // LinearLayoutManager argument reverses the order of the stores along the row.
            TYPE_STORES -> RecyclerView(ctx).apply {
                id = R.id.item_recycler
                layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, true)
            }
            TYPE_PRODUCT -> LinearLayout(ctx).apply {
                gravity = Gravity.CENTER_VERTICAL
                layoutDirection = View.LAYOUT_DIRECTION_RTL
                // The image is 56 dp square. The text gets width 0 with weight 1, so it takes the
                // rest of the row; -2 is WRAP_CONTENT.
                addView(ImageView(ctx).apply { scaleType = ImageView.ScaleType.CENTER_CROP }, LinearLayout.LayoutParams(ctx.px(56), ctx.px(56)))
                addView(textRow(ctx), LinearLayout.LayoutParams(0, -2, 1f))
            }
            else -> textRow(ctx)
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the list's width and is
        // as tall as its content.
        view.layoutParams = RecyclerView.LayoutParams(-1, -2)
        view.setPadding(ctx.px(16), ctx.px(8), ctx.px(16), ctx.px(8))
        return RowHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // An item that is null (not loaded) leaves the holder as it was created, with no text and
        // no click.
        when (val item = getItem(position) ?: return) {
            is SearchResult.StoresRow -> (view as RecyclerView).adapter = StoresRowAdapter(item.stores)
            is SearchResult.ProductRow -> {
                val row = view as LinearLayout
                (row.getChildAt(0) as ImageView).load(item.product.images?.firstOrNull())
                (row.getChildAt(1) as TextView).text = item.product.title
                // The click is set again at each bind, so a recycled row reports the product it
                // shows now.
                row.setOnClickListener { listener?.invoke(ProductClickListener(item.product)) }
            }
            is SearchResult.CategoryRow -> (view as TextView).apply {
                text = item.category.title
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0)
                setOnClickListener { listener?.invoke(CategoryClickListener(item.category)) }
            }
            is SearchResult.HistoryRow -> (view as TextView).apply {
                text = item.query
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_clock_24, 0, 0, 0)
                setOnClickListener { listener?.invoke(SearchHistoryClickListener(item.query)) }
            }
        }
    }

    /**
     * Inner, so its store cards use the outer adapter's current listener.
     */
    private inner class StoresRowAdapter(private val stores: List<Store>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val card = StoreDetailView(parent.context, ProductCategory.SHOP)
            // Each store card is 280 dp wide, so the row scrolls sideways when the stores don't
            // fit.
            card.layoutParams = RecyclerView.LayoutParams(parent.context.px(280), -2)
            return RowHolder(card)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val store = stores[position]
            (holder.itemView as StoreDetailView).apply {
                setData(store, store.persianCategory, StoreDetailView.DetailType.Store)
                setOnClickListener { listener?.invoke(StoreClickListener(store)) }
            }
        }

        override fun getItemCount() = stores.size
    }

    private fun textRow(ctx: Context) = TextView(ctx).apply {
        typeface = FontUtils.getTypeface(ctx)
        textSize = 14f
        gravity = Gravity.CENTER_VERTICAL or Gravity.START
        compoundDrawablePadding = ctx.px(12)
        layoutDirection = View.LAYOUT_DIRECTION_RTL
    }

    private companion object {
        const val TYPE_TEXT = 0
        const val TYPE_STORES = 1
        const val TYPE_PRODUCT = 2

        /**
         * Converts dp to whole pixels, truncating. At density 2.75, 56 dp gives 154 px and 12 dp
         * gives 33 px.
         */
        fun Context.px(dp: Int) = (dp * resources.displayMetrics.density).toInt()
    }
}
