package gp

import android.content.Context

/** dp to pixels for a given context. */
object DimensionUtils {
    @JvmStatic fun dip(context: Context, dp: Int): Int = m_2.c(context, dp)
    @JvmStatic fun dpToPx(context: Context, dp: Int): Int = m_2.c(context, dp)
    @JvmStatic fun dipFloat(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
    @JvmStatic fun dp(context: Context, dp: Int): Int = m_2.c(context, dp)
    /** Pixel size of a dimension resource. */
    @JvmStatic fun getDimen(context: Context, dimenRes: Int): Int = context.resources.getDimensionPixelSize(dimenRes)
}
