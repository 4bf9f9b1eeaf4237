package utils

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The colour of [colorRes] in [context]'s theme. */
fun resolveColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

/** The colour of [colorRes] for this view. */
fun View.colorOf(@ColorRes colorRes: Int): Int = resolveColor(context, colorRes)

/** The app's primary colour (see [analytics.getPrimaryColor]). */
fun Context.getPrimaryColor(): Int = analytics.getPrimaryColor(this)
