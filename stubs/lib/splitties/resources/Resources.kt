// Stand-in for the splitties resources library (not served here): colour and dimension lookups.
@file:Suppress("unused", "NOTHING_TO_INLINE")

package splitties.resources

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import splitties.views.dsl.core.Ui

/** The colour [colorRes] as an ARGB int, resolved against this context's theme. */
fun Context.color(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)
fun Context.colorSL(colorRes: Int): ColorStateList = ContextCompat.getColorStateList(this, colorRes)!!
fun Context.dimen(dimenRes: Int): Float = resources.getDimension(dimenRes)

inline fun View.color(colorRes: Int): Int = context.color(colorRes)
inline fun View.colorSL(colorRes: Int): ColorStateList = context.colorSL(colorRes)
inline fun View.dimen(dimenRes: Int): Float = context.dimen(dimenRes)

inline fun Ui.color(colorRes: Int): Int = ctx.color(colorRes)
inline fun Ui.colorSL(colorRes: Int): ColorStateList = ctx.colorSL(colorRes)
inline fun Ui.dimen(dimenRes: Int): Float = ctx.dimen(dimenRes)
