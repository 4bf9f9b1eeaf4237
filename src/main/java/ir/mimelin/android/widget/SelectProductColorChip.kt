package ir.mimelin.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import ir.mimelin.android.R

/** A checkable chip for one product colour, with a swatch of [colorCode] ("#RRGGBB") as its icon. */
class SelectProductColorChip(context: Context, val colorCode: String) : Chip(context) {
    init {
        id = View.generateViewId()
        isCheckable = true
        isCheckedIconVisible = false
        chipIcon = android.graphics.drawable.GradientDrawable().apply {
            shape = android.graphics.drawable.GradientDrawable.OVAL
            setColor(runCatching { Color.parseColor(colorCode) }.getOrDefault(Color.LTGRAY))
            setSize(24, 24)
        }
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        chipStrokeWidth = resources.displayMetrics.density
        chipStrokeColor = ColorStateList(
            states,
            intArrayOf(ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.gray_200)),
        )
    }
}
