/*
 * Shows a payment result as one centered line of text with an icon beside it, inside a rounded
 * box. Nothing is shown until showResult runs. showResult fills the text and icon from resource
 * ids. It then colors both the text and the shared background drawable by outcome. The root's
 * background is that drawable, so tinting it recolors the whole box.
 */
package app.shop.ui

import analytics.FontUtils
import analytics.ResourceUtils
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import ir.mimelin.android.R
import splitties.dimensions.dip
import splitties.dimensions.dp
import splitties.resources.color
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.core.add
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.textColor

class PaymentStatusView(override val ctx: Context) : PaymentStatusScreen {

    /**
     * Keeps the existing horizontal padding and sets 4dp at top and bottom. The icon set in
     * showResult sits 12dp from the text.
     */
    private val title = textView {
        typeface = FontUtils.regular(ctx)
        textSize = 12f
        textColor = ctx.color(R.color.colorText71)
        compoundDrawablePadding = ctx.dip(12)
        gravity = Gravity.CENTER
        val padding = dip(4)
        setPadding(paddingLeft, padding, paddingRight, padding)
    }

    /**
     * One drawable serves as the root's background, so setTint in showResult changes the box color
     * without touching the layout.
     */
    private val background = GradientDrawable().apply {
        cornerRadius = ctx.dp(5f)
    }

    override val root = ctx.constraintLayout {
        // Qualified with this@PaymentStatusView because, inside this block, a plain background
        // would name the layout's own background property.
        background = this@PaymentStatusView.background
        layoutDirection = View.LAYOUT_DIRECTION_RTL

        add(title, lParams(matchParent, dip(32)) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            marginStart = dip(16)
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            marginEnd = dip(16)
        })
    }

    override fun showResult(titleRes: Int, iconTitle: Int, isSuccessfulPayment: Boolean) {
        this.title.text = ctx.getString(titleRes)
        // Only the right-hand slot gets a drawable; a 0 id leaves the icon empty.
        this.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconTitle, 0)
        // Failure shows error-colored text on the red accent tint. Success shows success-colored
        // text on the colorText0 tint.
        if (!isSuccessfulPayment) {
            this.title.textColor = this.title.context.color(R.color.colorErrorText)
            background.setTint(ResourceUtils.color(ctx, R.color.redAccent))
        } else if (isSuccessfulPayment) {
            this.title.textColor = this.title.context.color(R.color.colorSuccessText)
            background.setTint(ResourceUtils.color(ctx, R.color.colorText0))
        }
    }
}
