package textstyle

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import ir.mimelin.android.R

/** A small rounded red badge behind the text (used for discount percentages). */
fun TextView.applyBadgeStyle() {
    background = GradientDrawable().apply {
        cornerRadius = 10 * resources.displayMetrics.density
        setColor(ContextCompat.getColor(context, R.color.alizarin))
    }
}
