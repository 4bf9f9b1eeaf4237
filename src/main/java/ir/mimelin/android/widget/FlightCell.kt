package ir.mimelin.android.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorRes
import androidx.annotation.FontRes
import androidx.core.content.ContextCompat
import ir.mimelin.android.R

/** Views of the flight cells in the purchase details. */
object FlightCell {

    /**
     * The flight kind label (system or charter). A charter flight is marked with an outlined
     * badge around the text.
     */
    class FlightTypeTextView(
        context: Context,
        @FontRes font: Int,
        sizeSp: Float,
        @ColorRes colorRes: Int,
    ) : HSTextView(context, font, sizeSp, colorRes) {

        fun setCharter(isCharter: Boolean) {
            val pad = (6 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad / 3, pad, pad / 3)
            background = if (isCharter) GradientDrawable().apply {
                cornerRadius = 4 * resources.displayMetrics.density
                setStroke(resources.displayMetrics.density.toInt().coerceAtLeast(1), ContextCompat.getColor(context, R.color.colorPrimary))
            } else null
        }
    }
}
