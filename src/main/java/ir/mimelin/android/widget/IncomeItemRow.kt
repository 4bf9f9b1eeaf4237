/*
 * A one-line ConstraintLayout row. titleView is held at the end and centered vertically; valueView
 * takes the space from the start up to the title; a thin divider runs under the title.
 * setTitleValue formats a number into valueView as a styled text in two parts, and setValue writes
 * plain text into titleView.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import analytics.FontUtils
import analytics.PriceFormatter
import analytics.ResourceUtils
import analytics.getColor
import app.inquiry.LayoutParamsBuilder
import ids.ViewIds
import ir.mimelin.android.R
import layouts.LayoutParamsFactory
import viewutils.DimensionUtils
import viewutils.TextViewStyler
import viewutils.ViewStyler

/**
 * The row sets match-parent by wrap-content layout params on itself, which hold until a parent
 * adds it with params of its own.
 */
class IncomeItemRow(context: Context) : ConstraintLayout(context) {

    private val titleView: TextView
    private val valueView: TextView
    private val divider: DividerView

    init {
        titleView = TextView(context).apply {
            id = View.generateViewId()
            typeface = FontUtils.getSecondaryFont(context)
            TextViewStyler.setHintColor(this, getColor(R.color.colorTextLow))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            ViewStyler.setPaddingDp(this, ResourceUtils.dpToPx(4))
            gravity = Gravity.CENTER_VERTICAL
        }

        valueView = TextView(context).apply {
            id = View.generateViewId()
            typeface = FontUtils.getBoldFont(context)
            TextViewStyler.setHintColor(this, getColor(R.color.colorTextHigh))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            ViewStyler.setPaddingDp(this, ResourceUtils.dpToPx(4))
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            gravity = Gravity.LEFT
            // The exchange icon is drawn at the start of the value, 8 dp from the text.
            setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_exchange), null, null, null)
            compoundDrawablePadding = ResourceUtils.dpToPx(8)
            gravity = Gravity.CENTER_VERTICAL
        }

        divider = DividerView(context).apply {
            id = View.generateViewId()
            setBackgroundResource(R.color.colorDivider)
        }

        addView(titleView, LayoutParamsFactory.create(
            this,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            validate()
        })

        // MATCH_CONSTRAINT with start at the parent and end at titleView's start lets the value
        // fill whatever width the title leaves, minus a 16 dp gap; a longer title makes this area
        // narrower.
        addView(valueView, LayoutParamsFactory.create(
            this,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            endToStart = ViewIds.getOrCreateId(titleView)
            marginEnd = DimensionUtils.dip(context, 16)
            validate()
        })

        addView(divider, LayoutParamsFactory.create(
            this,
            ViewGroup.LayoutParams.MATCH_PARENT,
            DimensionUtils.dipFloat(context, 0.5f)
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            marginStart = DimensionUtils.dip(context, 12)
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            marginEnd = DimensionUtils.dip(context, 12)
            topToBottom = ViewIds.getOrCreateId(titleView)
            topMargin = DimensionUtils.dip(context, 24)
            validate()
        })


        layoutParams = ViewGroup.LayoutParams(LayoutParamsBuilder.matchParent, LayoutParamsBuilder.wrapContent)
    }


    /**
     * The formatted amount is the bold 20 sp main part and a fixed suffix is the smaller 12 sp
     * part in the accent color. If either font lookup returns null, the whole chain gives null and
     * valueView shows no text.
     */
    fun setTitleValue(amount:Long) {
        val title = PriceFormatter.format(amount)
        valueView.text = FontUtils.getBoldFont(context)?.let { bf ->
            FontUtils.getSecondaryFont(context)?.let { reg ->
                PriceFormatter.formatWithSuffix(
                    base = title,
                    suffix = " نفر",
                    baseColor = getColor(R.color.colorTextHigh),
                    suffixColor = getColor(R.color.colorAccent),
                    baseTypeface = bf,
                    suffixTypeface = reg,
                    baseSizeSp = 20f,
                    suffixSizeSp = 12f
                )
            }
        }


    }


    /**
     * Despite its name, this writes to titleView, the label at the row's end.
     */
    fun setValue(title: String) {
        titleView.text = title
    }


}
