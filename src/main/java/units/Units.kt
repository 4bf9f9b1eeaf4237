/*
 * dp-to-pixel conversion for contexts, views and Ui objects, each using its context's density and
 * truncating.
 */
package units

import android.content.Context
import android.view.View
import splitties.views.dsl.core.Ui

/** dp to whole pixels. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)
fun Ui.dip(value: Int): Int = ctx.dip(value)
