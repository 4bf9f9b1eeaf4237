package gp

import android.view.View
import androidx.annotation.ColorInt

/** Gives this view a solid background of [color]; nothing happens for a null view. */
fun View?.applyBackground(@ColorInt color: Int) {
    this?.setBackgroundColor(color)
}
