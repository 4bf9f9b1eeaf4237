package gp

import android.content.Context

/** Dimension helpers (dp to pixels) in their short form: `c` for whole dp, `b` for fractional dp. */
object m_2 {
    @JvmStatic fun c(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).toInt()
    @JvmStatic fun b(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density).toInt()
}
