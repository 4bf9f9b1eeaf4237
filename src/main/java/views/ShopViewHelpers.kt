/*
 * Small helpers for shop screens: layout-size shortcuts, a write-only background resource,
 * colour-resource backgrounds, an outlined one-colour button look and a red rounded badge look.
 */
package views

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton

fun matchParent(): Int = ViewGroup.LayoutParams.MATCH_PARENT

fun wrapContent(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

var View.backgroundResource: Int
    /**
     * The getter is hidden, so reading this property doesn't compile; only the setter is meant to
     * be used.
     */
    @Deprecated("write only", level = DeprecationLevel.HIDDEN) get() = 0
    set(@DrawableRes value) = setBackgroundResource(value)

fun View.setBackgroundColorRes(@ColorRes colorRes: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorRes))
}

fun CardView.setCardColor(@ColorInt color: Int) = setCardBackgroundColor(color)

/** Outlined look in one colour: text, icon and stroke take [colorRes]. */
fun MaterialButton.applyStyle(@ColorRes colorRes: Int) {
    val colors = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
    setTextColor(colors)
    iconTint = colors
    strokeColor = colors
    // The stroke is about one dp in pixels, truncated and kept at least 1: density 0.75 truncates
    // to 0 and becomes 1.
    strokeWidth = (resources.displayMetrics.density).toInt().coerceAtLeast(1)
}

/** Badge look: centred text on a red pill (e.g. a discount percentage). */
fun TextView.typical() {
    gravity = Gravity.CENTER
    background = GradientDrawable().apply {
        // The radius is 12 dp in pixels, kept as a float so it isn't truncated.
        cornerRadius = 12 * resources.displayMetrics.density
        setColor(ContextCompat.getColor(context, ir.mimelin.android.R.color.error))
    }
}
