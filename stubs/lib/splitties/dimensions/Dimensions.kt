// Stand-in for the splitties dimensions library (not served here): dp to pixel conversions. dp gives
// exact pixels as a Float; dip gives whole pixels for an Int and exact pixels for a Float.
@file:Suppress("unused", "NOTHING_TO_INLINE")

package splitties.dimensions

import android.content.Context
import android.view.View
import splitties.views.dsl.core.Ui

fun Context.dip(value: Float): Float = value * resources.displayMetrics.density
fun Context.dip(value: Int): Int = dip(value.toFloat()).toInt()
inline fun Context.dp(value: Float): Float = dip(value)
inline fun Context.dp(value: Int): Float = dip(value.toFloat())

inline fun View.dip(value: Float): Float = context.dip(value)
inline fun View.dip(value: Int): Int = context.dip(value)
inline fun View.dp(value: Float): Float = context.dip(value)
inline fun View.dp(value: Int): Float = context.dp(value)

inline fun Ui.dip(value: Float): Float = ctx.dip(value)
inline fun Ui.dip(value: Int): Int = ctx.dip(value)
inline fun Ui.dp(value: Float): Float = ctx.dip(value)
inline fun Ui.dp(value: Int): Float = ctx.dp(value)
