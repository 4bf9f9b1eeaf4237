/*
 * A round badge: a centred, bold 10sp label in the primary colour on an oval outlined in the same
 * colour, with its text set once from the given string.
 */
package ir.mimelin.android.ui.shop.fragments.product

import analytics.FontUtils
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import ir.mimelin.android.R

/** A round badge showing a percentage (e.g. a profit share) in the primary colour. */
class PercentageTextView(context: Context, percent: String) : AppCompatTextView(context) {
    init {
        text = percent
        gravity = Gravity.CENTER
        textSize = 10f
        typeface = FontUtils.bold(context)
        setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // The outline width is the screen density rounded down, but never under one pixel. At
            // density 2.75 it is 2 px; at 0.75 the toInt gives 0, which is raised to 1.
            setStroke(resources.displayMetrics.density.toInt().coerceAtLeast(1), ContextCompat.getColor(context, R.color.colorPrimary))
        }
    }
}
