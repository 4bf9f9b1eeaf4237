package theme

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The colour of [colorRes] in [context]'s theme. */
@ColorInt
fun themeColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
