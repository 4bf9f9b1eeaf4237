package colors

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The colour value of a colour resource in this context's theme. */
fun Context.colorResolver(@ColorRes res: Int): Int = ContextCompat.getColor(this, res)
