/*
 * Shows one labeled value row in a ConstraintLayout: a small label on the end side, a short value
 * beside it, and a full-width text below for long values. bindRow chooses which value view gets
 * the text and, for prices, turns a numeric string into a formatted spannable with a toman suffix.
 * setColors lets callers recolor any of the three texts afterwards.
 */
package app.shop.ui

import analytics.FontUtils
import analytics.PriceFormatter
import analytics.ResourceUtils
import analytics.gone
import analytics.visible
import android.content.Context
import android.view.Gravity
import ir.mimelin.android.Base
import ir.mimelin.android.R
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.endToStartOf
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.matchConstraints
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.constraintlayout.topToTopOf
import splitties.views.dsl.core.add
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.wrapContent
import splitties.views.textColor

class InfoRow(override val ctx: Context) : RowContract {

    private val titleView =
        textView {
            typeface = FontUtils.mediumTypeface(ctx)
            textSize = 10f
            textColor = color(R.color.text_tertiary)
        }

    private val valueView = textView {
        typeface = FontUtils.mediumTypeface(ctx)
        textSize = 12f
        textColor = color(R.color.text_primary)
    }

    private val longValueView =
        textView {
            typeface = FontUtils.mediumTypeface(ctx)
            textSize = 12f
            textColor = color(R.color.text_primary)
            gravity = Gravity.RIGHT
            gone()
        }

    /**
     * The value starts at the start edge and is bounded by the label with a 24dp gap;
     * horizontalBias 0 keeps a short value against the start edge instead of centering it between
     * its two anchors.
     */
    override val root = constraintLayout {

        add(titleView, lParams(wrapContent, wrapContent) {
            topToTopOf(valueView)
            endOfParent(dip(16))
        })

        add(valueView, lParams(wrapContent, wrapContent) {
            topOfParent(dip(12))
            startOfParent(dip(16))
            endToStartOf(titleView, dip(24))
            horizontalBias = 0f
        })

        // matchConstraints with both edges pinned gives the long value the full width minus 16dp
        // per side, 6dp below the label; it stays gone until bindRow shows it.
        add(longValueView, lParams(matchConstraints, wrapContent) {
            topToBottomOf(titleView, dip(6))
            startOfParent(dip(16))
            endOfParent(dip(16))
        })
    }

    override fun bindRow(title: Int, value: String?, hasLongInfoValue: Boolean, isPriceFormat: Boolean) {
        titleView.text = ctx.getString(title)
        // In long mode only longValueView is filled and made visible, and valueView is not
        // touched; a null value leaves the long view as it was.
        if (hasLongInfoValue) {
            value?.let {
                longValueView.text = it
                longValueView.visible()
            }
        } else {
            value?.let {
                if (!isPriceFormat) {
                    valueView.text = it
                } else if (it.isNotEmpty()) {
                    if (it.toInt() == 0) {
                        valueView.text = Base.appContext.getString(R.string.price_is_0)
                    } else {
                        // The number is divided by 10 before formatting, e.g. "125000" shows as
                        // the formatted 12500 followed by the toman label.
                        valueView.text = PriceFormatter.buildSpannable(
                            PriceFormatter.format(value.toInt() / 10L),
                            "  " + Base.appContext.getString(R.string.toman),
                            ResourceUtils.getColor(Base.appContext, R.color.text_primary),
                            ResourceUtils.getColor(Base.appContext, R.color.text_tertiary),
                            FontUtils.mediumTypeface(Base.appContext),
                            FontUtils.boldTypeface(Base.appContext),
                            12f,
                            10f
                        )
                    }
                }
            }
        }
    }

    /**
     * A null argument keeps that view's current color, so one color can change without touching
     * the others.
     */
    override fun setColors(colorTitleRes: Int?, colorValueRes: Int?, colorLongValueRes: Int?) {
        colorTitleRes?.let { titleView.textColor = titleView.color(it) }
        colorValueRes?.let { valueView.textColor = valueView.color(it) }
        colorLongValueRes?.let { longValueView.textColor = longValueView.color(it) }
    }
}
