package `in`

/** dp to pixels for a view-DSL layout: `c(ui, dp)`. */
object n_2 {
    @JvmStatic fun c(ui: oq.a_2, dp: Int): Int = (dp * ui.ctx.resources.displayMetrics.density).toInt()
}
