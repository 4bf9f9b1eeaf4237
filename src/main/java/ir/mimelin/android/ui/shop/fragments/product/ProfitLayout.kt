/*
 * A horizontal right-to-left row with a title and a value. The title takes all spare width through
 * its weight of 1. After it, a bold green value view shows the amount, which setValue rewrites on
 * every call.
 */
package ir.mimelin.android.ui.shop.fragments.product

import analytics.FontUtils
import analytics.PriceFormatter
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ir.mimelin.android.R

/** A profit row: its [title] and the amount earned (tomans). */
class ProfitLayout(context: Context, title: String) : LinearLayout(context) {
    private val valueView = TextView(context).apply {
        typeface = FontUtils.bold(context)
        textSize = 12f
        setTextColor(ContextCompat.getColor(context, R.color.green))
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Right-to-left puts the title at the right edge and the amount at the left, whatever the
        // device's own layout direction.
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        addView(TextView(context).apply {
            text = title
            typeface = FontUtils.getTypeface(context)
            textSize = 12f
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(valueView)
    }

    /** Shows [value] tomans. */
    fun setValue(value: Long) {
        // The amount goes through PriceFormatter and is followed by the toman word from resources.
        // The value view stays empty until this is first called.
        valueView.text = "${PriceFormatter.format(value)} ${context.getString(R.string.toman)}"
    }
}
