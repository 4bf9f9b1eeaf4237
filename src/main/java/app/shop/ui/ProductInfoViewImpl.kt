package app.shop.ui

import analytics.FontUtils
import analytics.PriceFormatter
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ir.mimelin.android.R

/**
 * A credit entry: title and amount on the first line, description, date and extra info below.
 * Empty texts are hidden.
 */
class ProductInfoViewImpl(override val ctx: Context) : ProductInfoView {
    private val density = ctx.resources.displayMetrics.density
    private fun px(dp: Int) = (dp * density).toInt()
    private fun text(size: Float, colorRes: Int) = TextView(ctx).apply {
        typeface = FontUtils.getTypeface(ctx)
        textSize = size
        setTextColor(ContextCompat.getColor(ctx, colorRes))
    }

    private val titleView = text(14f, R.color.gray_900).apply { typeface = FontUtils.medium(ctx) }
    private val priceView = text(14f, R.color.gray_900).apply { typeface = FontUtils.bold(ctx) }
    private val descriptionView = text(12f, R.color.textColorGray)
    private val dateView = text(11f, R.color.textColorGray)
    private val infoView = text(11f, R.color.colorPrimary)

    override val root = LinearLayout(ctx).apply {
        orientation = LinearLayout.VERTICAL
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        setBackgroundColor(ContextCompat.getColor(ctx, R.color.white))
        setPadding(px(16), px(12), px(16), px(12))
        addView(LinearLayout(ctx).apply {
            addView(titleView, LinearLayout.LayoutParams(0, -2, 1f))
            addView(priceView)
        })
        listOf(descriptionView, dateView, infoView).forEach { addView(it) }
    }

    override fun showProductDetails(title: String?, description: String?, price: Int, date: String?, info: String?) {
        titleView.text = title
        priceView.text = "${PriceFormatter.format(price.toLong())} ${ctx.getString(R.string.toman)}"
        listOf(descriptionView to description, dateView to date, infoView to info).forEach { (view, value) ->
            view.text = value
            view.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}

/** [buildView] with the context passed as an argument. */
fun buildView(context: Context, init: ProductInfoView.() -> Unit): ProductInfoView = context.buildView(init)
