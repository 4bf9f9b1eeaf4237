/*
 * Builds a right-to-left summary bar for a list of bills or cart items: a top divider, a pay
 * button, a count line and a price total stacked above the button. Callers feed it numbers through
 * updateBillsSummary, or delivery data and selected indexes through bindSelectedItems, and both
 * rewrite the labels. In both, prices are divided by ten before formatting. The pay button starts
 * disabled and is enabled by those two methods, while a tap on it runs whatever lambda was last
 * stored in onSubmitListener. clear and hide only switch the button's loading state.
 */
package app.shop.ui

import analytics.PriceFormatter
import analytics.boldAppFont
import analytics.disable
import analytics.enable
import analytics.getString2
import analytics.normalAppFont
import analytics.setButtonLoading
import analytics.style
import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.button.MaterialButton
import dimens.dp
import ir.mimelin.android.Base
import shop.dto.CartState
import splitties.resources.color
import splitties.views.dsl.constraintlayout.bottomToBottomOf
import splitties.views.dsl.constraintlayout.bottomToTopOf
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.startToEndOf
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.core.add
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.MaterialComponentsStyles
import styling.setBackgroundColorRes

class CartSummaryView(override val ctx: Context) : BillsSummaryView {

    private val divider: View
    private val payButton: MaterialButton
    private val titleLabel: TextView
    private val countLabel: TextView
    private val totalLabel: TextView
    private val contentLayout: ConstraintLayout
    /**
     * The setter is renamed on the JVM because its default name and parameter type would match
     * setOnSubmitListener below and the two would clash; both write the same field, which defaults
     * to a no-op.
     */
    @set:JvmName("assignOnSubmitListener")
    var onSubmitListener: () -> Unit = {}
    private val rootLayout: ConstraintLayout

    init {
        this.divider = View(ctx).apply {
            setBackgroundColorRes(2131099904)
        }
        val r = dp(7)
        // Uses a fixed seven dp corner radius; the tint list maps the enabled and disabled states
        // to two colors, so the enable and disable calls change how it looks.
        this.payButton = MaterialComponentsStyles(ctx).button.unelevated {
            includeFontPadding = false
            setTextColor(color(2131099926))
            typeface = ResourcesCompat.getFont(context, 2131296263)
            textSize = 14f
            setText(2131952995)
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(2131099896)
            cornerRadius = r
            setHeight(context.resources.getDimension(2131165281).toInt())
            backgroundTintList = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                intArrayOf(
                    ContextCompat.getColor(context, 2131099895),
                    ContextCompat.getColor(context, 2131099825)
                )
            )
            setOnClickListener { onPayButtonClick() }
            // Starts disabled, so nothing can be submitted until a summary with at least one bill
            // or a payable delivery has been bound.
            disable()
        }
        this.titleLabel = ctx.view<TextView> {
            text = getString2(2131953487)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            setTextColor(color(2131099792))
            typeface = ctx.boldAppFont()
        }
        this.countLabel = ctx.view<TextView> {
            text = getString2(2131953472)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(color(2131099792))
            typeface = ctx.normalAppFont()
        }
        this.totalLabel = ctx.view<TextView>()
        this.contentLayout = ctx.constraintLayout {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            setBackgroundColorRes(2131099778)
            setPadding(paddingLeft, paddingTop, paddingRight, dp(16))
            add(divider, lParams(matchParent, dp(1)) {
                topOfParent()
                startOfParent()
                endOfParent()
            })
            // The button's top hangs off countLabel, so the count line sits above it with an eight
            // dp gap.
            add(payButton, lParams(dp(160), resources.getDimension(2131165839).toInt()) {
                topToBottomOf(countLabel, dp(8))
                startOfParent(dp(16))
            })
            add(countLabel, lParams(wrapContent, wrapContent) {
                topOfParent(dp(8))
                startOfParent(dp(16))
            })
            // Constrained between the button's end and the parent's end, with a bias of 1 pushing
            // it toward the parent end, and its bottom lined up with the button's bottom.
            add(totalLabel, lParams(wrapContent, wrapContent) {
                endOfParent(dp(16))
                bottomToBottomOf(payButton)
                startToEndOf(payButton, dp(16))
                horizontalBias = 1f
            })
            // Sits four dp above totalLabel, so the title moves with the total.
            add(titleLabel, lParams(wrapContent, wrapContent) {
                endOfParent(dp(16))
                bottomToTopOf(totalLabel, dp(4))
            })
        }
        this.rootLayout = contentLayout
    }

    private fun onPayButtonClick() {
        onSubmitListener.invoke()
    }

    override val root: ConstraintLayout
        get() = rootLayout

    /**
     * Fills the labels from plain numbers. The total is integer-divided by ten, so 12345 shows as
     * 1234. PriceFormatter.getPriceText then builds it from a bold price and a smaller suffix, at
     * sizes 16 and 12.
     */
    override fun updateBillsSummary(billsCount: Int, billsTotalPrice: Int) {
        val tt =
            "${ctx.getString(2131951817)} ${billsCount}"
        countLabel.text = tt
        titleLabel.text = ctx.getString(2131953473)

        val priceText = PriceFormatter.formatPrice((billsTotalPrice / 10).toLong())
        val priceColor = Base.appContext.style(2131099797)
        val mainFont = Base.appContext.normalAppFont()
        val titleText = PriceFormatter.getPriceText(
            priceText,
            " ${Base.appContext.getString(2131953470)}",
            priceColor,
            Base.appContext.style(2131099795),
            mainFont,
            Base.appContext.boldAppFont(),
            16f,
            12f,
        )
        totalLabel.text = titleText

        // Unlike bindSelectedItems, this path also disables the button again, so a count of zero
        // or below leaves it unusable.
        if (billsCount > 0) payButton.enable()
        else payButton.disable()
    }

    override fun setOnSubmitListener(listener: () -> Unit) {
        onSubmitListener = listener
    }

    /**
     * A null data or a null totalPrice clears the total; otherwise the price is handled as in
     * updateBillsSummary.
     */
    override fun bindSelectedItems(data: CartState.DeliveryInfo?, selectedItemsIndex: List<Int>) {
        data?.totalPrice?.let {
            val priceText = PriceFormatter.formatPrice((it / 10).toLong())
            val priceColor = Base.appContext.style(2131099797)
            val mainFont = Base.appContext.normalAppFont()
            val titleText = PriceFormatter.getPriceText(
                priceText,
                " ${Base.appContext.getString(2131953470)}",
                priceColor,
                Base.appContext.style(2131099795),
                mainFont,
                Base.appContext.boldAppFont(),
                16f,
                12f,
            )
            totalLabel.text = titleText
        } ?: run {
            totalLabel.text = null
        }


        // Joins the indexes with " , " and no trailing separator: [2, 5, 7] gives "2 , 5 , 7", and
        // an empty list gives an empty string.
        val indexes = StringBuilder()
        selectedItemsIndex.forEachIndexed { index, j ->
            indexes.append(j)
            if (index != selectedItemsIndex.lastIndex)
                indexes.append(" , ")
        }

        val title = Base.appContext.getString(2131953483)
        val color = Base.appContext.style(2131099792)
        val bk = Base.appContext.normalAppFont()
        val value = PriceFormatter.getPriceText(
            title,
            indexes.toString(),
            color,
            Base.appContext.style(2131099781),
            bk,
            Base.appContext.normalAppFont(),
            10f,
            12f,
        )
        countLabel.text = value

        // Only ever enables: when canPay is false or data is null, the button keeps the state it
        // already had.
        if (data?.canPay == true) {
            payButton.enable()
        }
    }

    /**
     * Turns off the pay button's loading state; hide below turns it on, and neither changes the
     * view's visibility.
     */
    override fun clear() {
        payButton.setButtonLoading(false)
    }

    override fun hide() {
        payButton.setButtonLoading(true)
    }


}
