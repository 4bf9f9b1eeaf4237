package app.shop.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import ir.mimelin.android.R

/** A round colour sample with a thin grey ring, showing a product colour given as "#RRGGBB". */
class ColorSwatchDrawable(context: Context) : GradientDrawable() {
    init {
        shape = OVAL
        setColor(Color.WHITE)
        setStroke(
            context.resources.displayMetrics.density.toInt().coerceAtLeast(1),
            ContextCompat.getColor(context, R.color.gray_200),
        )
    }

    /** A code that does not parse leaves the current colour. */
    fun setColorCode(colorCode: String) {
        runCatching { Color.parseColor(colorCode) }.onSuccess { setColor(it) }
    }
}
