package dimen

import splitties.views.dsl.core.Ui

/** [value] dp in pixels, for views of [ui]. */
fun dp(ui: Ui, value: Int): Int = (value * ui.ctx.resources.displayMetrics.density).toInt()
