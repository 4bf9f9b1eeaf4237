/*
 * Size constants and frame-parameter helpers for code-built layouts; both
 * newFrameParamsWithMargins overloads hand every argument unchanged to LayoutParamsBuilder, so any
 * dp conversion happens there.
 */
package layout

import android.view.ViewGroup
import android.widget.FrameLayout
import app.inquiry.LayoutParamsBuilder

/**
 * The framework's -1 sentinel, not a pixel size: the view fills its parent.
 */
const val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
/**
 * The -2 sentinel: the view measures itself to fit its content.
 */
const val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT

/**
 * Function forms of the two constants for callers written to call rather than read them.
 */
fun matchParent(): Int = matchParent
fun wrapContent(): Int = wrapContent

/** Frame layout parameters with margins in dp; see [LayoutParamsBuilder.newFrameParamsWithMargins]. */
fun newFrameParamsWithMargins(
    width: Int,
    height: Int,
    gravity: Int = 0,
    leftMargin: Float = 0f,
    topMargin: Float = 0f,
    rightMargin: Float = 0f,
    bottomMargin: Float = 0f,
): FrameLayout.LayoutParams = LayoutParamsBuilder.newFrameParamsWithMargins(
    width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin,
)

/** [newFrameParamsWithMargins] with the height as a Float size. */
fun newFrameParamsWithMargins(
    width: Int,
    height: Float,
    gravity: Int = 0,
    leftMargin: Float = 0f,
    topMargin: Float = 0f,
    rightMargin: Float = 0f,
    bottomMargin: Float = 0f,
): FrameLayout.LayoutParams = LayoutParamsBuilder.newFrameParamsWithMargins(
    width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin,
)
