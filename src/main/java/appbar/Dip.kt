package appbar

import splitties.views.dsl.core.Ui

/** [value] dp in whole pixels. */
fun Ui.dip(value: Int): Int = (value * ctx.resources.displayMetrics.density).toInt()
