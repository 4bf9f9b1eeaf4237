package dimens

import android.content.res.Resources
import android.view.ViewGroup

/**
 * Layout sizes for views built in code: width is match-parent, height wrap-content, as both
 * functions and properties (callers use either), plus the square category item size.
 */
object LayoutSizes {
    const val MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT
    const val WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT

    val width: Int get() = MATCH_PARENT
    val height: Int get() = WRAP_CONTENT
    val matchParent: Int get() = MATCH_PARENT
    val wrapContent: Int get() = WRAP_CONTENT

    @JvmStatic fun width(): Int = MATCH_PARENT
    @JvmStatic fun height(): Int = WRAP_CONTENT
    @JvmStatic fun matchParent(): Int = MATCH_PARENT
    @JvmStatic fun wrapContent(): Int = WRAP_CONTENT
    @JvmStatic fun fullSize(): Int = MATCH_PARENT

    /** Wrap-content as a Float, for builders that take heights in dp as Float. */
    @JvmStatic fun weight(): Float = WRAP_CONTENT.toFloat()

    /** Side of a square category item: 80 dp in pixels. */
    @JvmStatic fun itemSize(): Int = (80 * Resources.getSystem().displayMetrics.density).toInt()

    /** The height of an app bar (56dp), in pixels. */
    @JvmStatic fun toolbarHeight(): Int = (56 * Resources.getSystem().displayMetrics.density).toInt()

    @JvmStatic fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic fun setTopMargin(params: ViewGroup.MarginLayoutParams, margin: Int) {
        params.topMargin = margin
    }
}

/** [dp] in pixels. */
fun toPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
