package style

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import ir.mimelin.android.R

/** A bottom sheet's background: [color] with 16 dp rounded top corners. */
fun applyBackground(view: View, @ColorInt color: Int) {
    val r = 16 * view.resources.displayMetrics.density
    view.background = GradientDrawable().apply {
        setColor(color)
        cornerRadii = floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
    }
}

/** The look of an unselected filter chip: white, with a thin grey outline. */
fun Chip.applyNormalChipStyle() {
    chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
    if (chipStrokeWidth == 0f) chipStrokeWidth = resources.displayMetrics.density
    if (chipStrokeColor == null) chipStrokeColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.divider_color))
}
