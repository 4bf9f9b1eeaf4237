package app.shop.ui

import analytics.FontUtils
import analytics.PriceFormatter
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Cart
import shop.dto.CartState

private fun Context.px(dp: Int) = (dp * resources.displayMetrics.density).toInt()

private fun Context.label(size: Float, bold: Boolean = false) = TextView(this).apply {
    typeface = if (bold) FontUtils.bold(this@label) else FontUtils.getTypeface(this@label)
    textSize = size
    setTextColor(ContextCompat.getColor(this@label, R.color.gray_900))
}

/** An amount from the server (a number, or a number as text), formatted with separators. */
private fun amountText(value: Any?): String? = when (value) {
    is Number -> PriceFormatter.format(value.toLong())
    is String -> PriceFormatter.format(value)
    else -> null
}

/**
 * The invoice box of the cart / checkout: total, discount, packing and delivery rows, with a
 * header icon and title. A zero or missing delivery cost reads as the "free" label.
 */
class PriceSummaryViewImpl(override val ctx: Context) : PriceSummaryView {
    private val titleView = ctx.label(14f, bold = true).apply { compoundDrawablePadding = ctx.px(8) }
    private val rows = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
    private var unitRes = R.string.rial
    private var freeRes = R.string.free
    private var valueColorRes = R.color.gray_900

    override val root = LinearLayout(ctx).apply {
        orientation = LinearLayout.VERTICAL
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        setPadding(ctx.px(16), ctx.px(12), ctx.px(16), ctx.px(12))
        addView(titleView)
        addView(rows)
    }

    override fun setPriceLabels(
        titleRes: Int,
        iconTitle: Int,
        iconTitleRes: Int,
        backgroundColorRes: Int,
        titleDiscountRes: Int,
        titleTotalPriceRes: Int,
    ) {
        titleView.setText(titleRes)
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconTitle, 0, 0, 0)
        valueColorRes = iconTitleRes
        root.setBackgroundColor(ContextCompat.getColor(ctx, backgroundColorRes))
        unitRes = titleDiscountRes
        freeRes = titleTotalPriceRes
    }

    override fun bindSummary(data: CartState.DeliveryInfo) {
        rows.removeAllViews()
        addRow(R.string.summary_total_price, amountText(data.totalPrice))
        addRow(R.string.summary_discount, amountText(data.totalDiscountPrice))
        addRow(R.string.summary_packing_cost, amountText(data.totalPackingCost))
        val delivery = amountText(data.totalDeliveryTax)
        addRow(R.string.summary_delivery_cost, delivery.takeUnless { it == null || it == "0" }, free = true)
    }

    private fun addRow(titleRes: Int, amount: String?, free: Boolean = false) {
        if (amount == null && !free) return
        rows.addView(LinearLayout(ctx).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(0, ctx.px(6), 0, ctx.px(6))
            addView(ctx.label(13f).apply { setText(titleRes) }, LinearLayout.LayoutParams(0, -2, 1f))
            addView(ctx.label(13f, bold = true).apply {
                text = amount?.let { "$it ${ctx.getString(unitRes)}" } ?: ctx.getString(freeRes)
                setTextColor(ContextCompat.getColor(ctx, valueColorRes))
            })
        })
    }
}

/** The pre-invoice head of a shop's cart: shop name, item count and packed price. */
class CartViewImpl(override val ctx: Context) : CartView2 {
    private val titleView = ctx.label(14f, bold = true)
    private val detailView = ctx.label(12f)

    override val root = LinearLayout(ctx).apply {
        orientation = LinearLayout.VERTICAL
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        setPadding(ctx.px(16), ctx.px(12), ctx.px(16), ctx.px(12))
        addView(titleView)
        addView(detailView)
    }

    override fun bind(data: Cart) {
        titleView.text = data.shopTitle.orEmpty()
        val count = data.items?.size ?: 0
        val price = amountText(data.packPriceRial)
        detailView.text = listOfNotNull(
            ctx.getString(R.string.items_count, count),
            price?.let { "$it ${ctx.getString(R.string.rial)}" },
        ).joinToString("  •  ")
    }
}
