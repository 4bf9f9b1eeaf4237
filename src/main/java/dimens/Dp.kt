package dimens

import android.content.Context
import android.view.View
import splitties.views.dsl.core.Ui

/** [value] dp in whole pixels. */
fun Context.dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun View.dp(value: Int): Int = context.dp(value)

fun Ui.dp(value: Int): Int = ctx.dp(value)

fun Ui.dpToPx(value: Int): Int = ctx.dp(value)

/** [value] dp in whole pixels (the name the shop adapters use). */
fun Context.toPx(value: Int): Int = dp(value)
