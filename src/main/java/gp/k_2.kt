package gp

import android.view.ViewGroup

/**
 * Layout parameter helpers: `a()` is match-parent, `b()` wrap-content, `c` sets the start and end
 * margins, `e` the top and bottom margins.
 */
object k_2 {
    @JvmStatic fun a(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    @JvmStatic fun b(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    @JvmStatic
    fun c(params: ViewGroup.MarginLayoutParams, margin: Int) {
        params.leftMargin = margin
        params.rightMargin = margin
        params.marginStart = margin
        params.marginEnd = margin
    }

    @JvmStatic
    fun e(params: ViewGroup.MarginLayoutParams, margin: Int) {
        params.topMargin = margin
        params.bottomMargin = margin
    }
}
