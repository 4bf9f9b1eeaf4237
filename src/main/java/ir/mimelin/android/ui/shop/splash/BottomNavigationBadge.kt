/*
 * A small rounded badge view: a FrameLayout holding one centered 16dp TextView in small centered
 * text, whose background is a rectangle with 4dp corners tinted with the theme's colorPrimary.
 * setNumber writes the count into the label, switching to "+99" and widening the label to 24dp
 * once the number reaches 100.
 */
package ir.mimelin.android.ui.shop.splash

import analytics.FontUtils
import analytics.ResourceUtils
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import splitties.resources.color
import splitties.views.dsl.core.textView

class BottomNavigationBadge(context: Context) : FrameLayout(context) {

    private val label: TextView = textView {
        setTextColor(color(2131099926))
        typeface = FontUtils.getTypeface(context)
        textSize = 10f
        gravity = Gravity.CENTER

        val shapeDrawable = GradientDrawable().apply {
            val typedValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)

            shape = GradientDrawable.RECTANGLE
            // Corner radius is 4dp converted to pixels, e.g. 8px at density 2.
            cornerRadius = resources.displayMetrics.density * 4f
            setTint(ResourceUtils.getColor(context, typedValue.resourceId))
        }
        background = shapeDrawable
    }

    init {
        // All sizes are dp multiplied by density and truncated, e.g. 16dp at density 2.75 gives
        // 44px.
        minimumWidth = (16 * resources.displayMetrics.density).toInt()
        minimumHeight = (16 * resources.displayMetrics.density).toInt()

        addView(
            label,
            LayoutParams(
                (16 * resources.displayMetrics.density).toInt(),
                (16 * resources.displayMetrics.density).toInt()
            ).apply {
                gravity = Gravity.CENTER
            }
        )
    }

    fun setNumber(number: Int) {
        // Any value under 100, including zero or negatives, is shown as written.
        if (number < 100) label.text = number.toString()
        else {
            label.text = "+99"
            // The label's width is changed only here, so after one value of 100 or more, later
            // smaller numbers keep the 24dp width.
            label.layoutParams = label.layoutParams.apply { width = (24 * resources.displayMetrics.density).toInt() }
        }
    }
}
