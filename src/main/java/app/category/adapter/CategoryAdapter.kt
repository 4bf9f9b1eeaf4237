/*
 * Shows a flat list of ListItem entries in a RecyclerView, pairing each item's viewType with one
 * of four holders: profit donation, income donation, periodic payment, or a dashed empty
 * separator. setItems replaces the backing list and redraws everything. getItemViewType reads the
 * type from the item, onCreateViewHolder builds the matching holder, and onBindViewHolder hands
 * the item at that position to the holder's bind. The donation and period holders share the
 * adapter's onItemClick, and each tap reports the bound item.
 */
package app.category.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import analytics.PriceFormatter
import analytics.getString2
import com.irankish.mpg.core.R as CoreR
import dimen.dp
import donation.DonationItemFactory
import donation.DonationItemView
import ir.mimelin.android.R
import uikit.ViewFactory
import views.applyStyle
import views.matchParent
import views.wrapContent

class CategoryAdapter : RecyclerView.Adapter<ListViewHolder<ListItem, View>>() {

    /**
     * The whole list is swapped without diffing, so a full notifyDataSetChanged is used and the
     * lint warning about it is silenced.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: ArrayList<ListItem>) {
        // The adapter copies the entries into its own list instead of keeping the caller's list.
        // Later edits to the caller's list do not show until setItems is called again.
        this.dataList.clear()
        this.dataList.addAll(data)
        notifyDataSetChanged()
    }

    private val dataList: ArrayList<ListItem> = arrayListOf()
    /**
     * Each click listener reads this property when the tap happens, not when the row is bound.
     * Setting it after binding still takes effect, and while it is null, taps do nothing.
     */
    var onItemClick: ((data: ListItem) -> Unit)? = null

//region Donation

    inner class IncomeDonationViewHolder(private val item: DonationItemView) :
        ListViewHolder<ListItem.IncomeDonation, View>(item.root) {

        override fun bind(data: ListItem.IncomeDonation) {
            // The root's layout params are replaced on every bind with full width, wrapped height,
            // and margins of 16 dp on the sides and 8 dp above and below.
            item.root.layoutParams = FrameLayout.LayoutParams(matchParent(), wrapContent())
                .apply {
                    setMargins(
                        dp(item, 16), dp(item, 8), dp(item, 16), dp(item, 8)
                    )
                }
            // With a null title, neither the text nor the icon is set, but the button listener
            // below is still attached.
            data.donation.title?.let {
                item.bind(
                    it,
                    item.ctx.getString(R.string.notification_income_donation),
                    "",
                    "",
                    ""
                )
                data.donation.icon?.let { ic -> item.icon = ic }
            }
            item.button.apply {
                // The lambda captures this bind's item, so rebinding a recycled holder points the
                // click at the new item.
                setOnClickListener { onItemClick?.invoke(data) }
                applyStyle(R.color.bg_button_blue_icon)
                setIconTintResource(R.color.bg_button_blue_icon)
            }


        }
    }

    inner class ProfitDonationViewHolder(private val item: DonationItemView) :
        ListViewHolder<ListItem.ProfitDonation, View>(item.root) {

        /**
         * Works the same way as the income holder's bind; only the subtitle string differs.
         */
        override fun bind(data: ListItem.ProfitDonation) {
            item.root.layoutParams = FrameLayout.LayoutParams(matchParent(), wrapContent())
                .apply {
                    setMargins(
                        dp(item, 16), dp(item, 8), dp(item, 16), dp(item, 8)
                    )
                }
            data.donation.title?.let {
                item.bind(
                    it,
                    item.ctx.getString(R.string.notification_profit_donation),
                    "",
                    "",
                    ""
                )
                data.donation.icon?.let { ic -> item.icon = ic }
            }
            item.button.apply {
                setOnClickListener { onItemClick?.invoke(data) }
                applyStyle(R.color.bg_button_blue_icon)
                setIconTintResource(R.color.bg_button_blue_icon)
            }
        }
    }

    inner class PeriodViewHolder(private val item: DonationItemView) :
        ListViewHolder<ListItem.Period, View>(item.root) {

        override fun bind(data: ListItem.Period) {
            item.root.layoutParams = FrameLayout.LayoutParams(matchParent(), wrapContent())
                .apply {
                    // Period rows get 16 dp margins on all four sides.
                    setMargins(
                        dp(item, 16), dp(item, 16), dp(item, 16), dp(item, 16)
                    )
                }
            // The row text is bound only when both the detail title and the amount exist.
            data.data.info?.detail?.title?.let { title ->
                data.data.amount?.run {
                    // The amount is converted to Int and divided by 10 with integer truncation
                    // before formatting. For example, 12345 becomes 1234.
                    val price = PriceFormatter.format((toInt() / 10).toLong())
                    item.bind(
                        title,
                        item.ctx.getString(
                            R.string.period_payment_title_hint,
                            when (data.data.period) {
                                // A period of 1, 7 or 30 picks a daily, weekly or month label, and
                                // any other value falls back to a generic period label. The month
                                // label comes from the core module's resources.
                                1 -> item.root.context.getString(R.string.daily)
                                7 -> item.root.context.getString(R.string.weekly)
                                30 -> item.root.getString2(CoreR.string.month)
                                else -> item.root.getString2(R.string.period)
                            },
                            price
                        ),
                        "",
                        "",
                        ""
                    )
                }
            }

            // The icon is set even when the title or amount was missing above.
            data.data.info?.detail?.icon?.let { ic -> item.icon = ic }
            item.button.setOnClickListener {
                onItemClick?.invoke(data)
            }
        }
    }

//endregion

//region Empty

    class EmptyViewHolder(private val item: FrameLayout) :
        ListViewHolder<ListItem.Empty, View>(item) {

        /**
         * Builds a full-width view with a grey dashed stroke and adds it to the holder's
         * FrameLayout. Dash and gap lengths are 4 and 5 times the screen density, so density 2
         * gives 8 px dashes and 10 px gaps.
         */
        override fun bind(data: ListItem.Empty) {
            val context = item.context
            val view = ViewFactory.from(context)
                .create(View::class.java, ViewFactory.wrapContext(context, 0))
            view.id = View.NO_ID
            view.background = ShapeDrawable(RectShape()).apply {
                paint.apply {
                    color = Color.parseColor("#D9D9D9")
                    style = Paint.Style.STROKE
                    pathEffect = DashPathEffect(
                        floatArrayOf(
                            view.context.resources.displayMetrics.density * 4f,
                            view.context.resources.displayMetrics.density * 5f
                        ),
                        0f
                    )
                }
            }
            // The height is 1 dp converted to pixels and truncated to Int. Density 1.5 gives 1 px.
            item.addView(
                view, FrameLayout.LayoutParams(
                    matchParent(), (1 * item.context.resources.displayMetrics.density).toInt()
                ).apply {
                    gravity = View.NO_ID
                }
            )
        }

    }

//endregion

    override fun getItemCount(): Int = dataList.size

    override fun getItemViewType(position: Int): Int {
        // The value returned here is what onCreateViewHolder matches on, so each item type's
        // viewType must match one of its branches.
        return dataList[position].viewType()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ListViewHolder<ListItem, View> {
        // Types 1, 2 and 3 map to profit, income and period holders. Empty's own type, and any
        // unknown type, get an EmptyViewHolder. The unchecked cast lets each holder be returned as
        // ListViewHolder<ListItem, View>, so correct binding depends on the item's viewType
        // matching its holder.
        return when (viewType) {
            1 -> {
                ProfitDonationViewHolder(
                    DonationItemFactory.create(
                        parent.context,
                        attachToRoot = true
                    )
                )
            }

            2 -> {
                IncomeDonationViewHolder(
                    DonationItemFactory.create(
                        parent.context,
                        attachToRoot = true
                    )
                )
            }

            3 -> {
                PeriodViewHolder(
                    DonationItemFactory.create(
                        parent.context,
                        attachToRoot = true
                    )
                )
            }

            ListItem.Empty.TYPE.viewType() -> {
                EmptyViewHolder(FrameLayout(parent.context))
            }

            else -> EmptyViewHolder(FrameLayout(parent.context))
        } as ListViewHolder<ListItem, View>
    }

    override fun onBindViewHolder(holder: ListViewHolder<ListItem, View>, position: Int) {
        // The holder receives the item at this position from the list last given to setItems.
        holder.bind(dataList[position])
    }
}
