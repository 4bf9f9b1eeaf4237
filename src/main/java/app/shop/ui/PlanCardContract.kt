package app.shop.ui

import analytics.FontUtils
import analytics.PriceFormatter
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import ir.mimelin.android.R

/** The store header's plan cards ([PlanCardView]). */
typealias PlanCardContract = PlanCardView

/**
 * A donation plan card: image, title, description, the donated amount (tomans) with its period
 * in days, a "continuous payment" mark and an action button. Selecting it thickens its stroke.
 */
private class PlanCardViewImpl(override val ctx: Context) : PlanCardView {
    private val density = ctx.resources.displayMetrics.density
    private fun px(dp: Int) = (dp * density).toInt()
    private var checked = false
    private var strokeColorValue = ContextCompat.getColor(ctx, R.color.gray_200)

    private val imageView = ImageView(ctx)
    private val titleView = TextView(ctx).apply { typeface = FontUtils.medium(ctx); textSize = 14f }
    private val descriptionView = TextView(ctx).apply { typeface = FontUtils.getTypeface(ctx); textSize = 12f }
    private val priceView = TextView(ctx).apply { typeface = FontUtils.bold(ctx); textSize = 14f }
    private val continuousView = TextView(ctx).apply {
        typeface = FontUtils.getTypeface(ctx)
        textSize = 11f
        setText(R.string.plan_continuous_payment)
        visibility = View.GONE
    }

    override val actionButton = MaterialButton(ctx)
    override val container = FrameLayout(ctx)

    private val card = MaterialCardView(ctx).apply {
        radius = px(12).toFloat()
        cardElevation = 0f
        strokeWidth = px(1)
        strokeColor = strokeColorValue
        container.addView(LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(px(12), px(12), px(12), px(12))
            addView(imageView, LinearLayout.LayoutParams(px(40), px(40)))
            listOf(titleView, descriptionView, priceView, continuousView).forEach { addView(it) }
            addView(actionButton)
        })
        addView(container)
    }

    override val root: View get() = card

    override fun setData(titleRes: Int, description: String, donatedPrice: Int, imageRes: Int, period: Int?) {
        titleView.setText(titleRes)
        descriptionView.text = description
        val price = "${PriceFormatter.format(donatedPrice.toLong())} ${ctx.getString(R.string.toman)}"
        priceView.text = period?.let { ctx.getString(R.string.plan_price_period, price, it) } ?: price
        imageView.setImageResource(imageRes)
    }

    override fun setCardColors(backColor: Int?, strokeColor: Int) =
        setCardThemeColor(backColor?.let { ContextCompat.getColor(ctx, it) }, ContextCompat.getColor(ctx, strokeColor))

    override fun setContinuousPayment(isContinuousPayment: Boolean) {
        continuousView.visibility = if (isContinuousPayment) View.VISIBLE else View.GONE
    }

    override fun setSelected(isSelected: Boolean) {
        checked = isSelected
        card.strokeWidth = px(if (isSelected) 2 else 1)
    }

    override fun isChecked(): Boolean = checked

    override fun setCardThemeColor(backColor: Int?, strokeColor: Int, iconRes: Int?) {
        backColor?.let { card.setCardBackgroundColor(it) }
        strokeColorValue = strokeColor
        card.strokeColor = strokeColor
        actionButton.backgroundTintList = ColorStateList.valueOf(strokeColor)
        iconRes?.let { imageView.setImageResource(it) }
    }
}

fun Context.createPlanCardView(): PlanCardView = PlanCardViewImpl(this)
