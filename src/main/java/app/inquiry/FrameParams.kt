/*
 * Gives the platform's layout size constants shorter names and adds a frame-params helper that
 * forwards to LayoutParamsBuilder, converting height to a Float on the way.
 */
package app.inquiry

import android.view.ViewGroup
import android.widget.FrameLayout

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** Frame layout parameters with margins in dp ([LayoutParamsBuilder.newFrameParamsWithMargins]). */
fun newFrameParamsWithMargins(
    width: Int,
    height: Int,
    gravity: Int = 0,
    start: Float = 0f,
    top: Float = 0f,
    end: Float = 0f,
    bottom: Float = 0f,
): FrameLayout.LayoutParams =
    LayoutParamsBuilder.newFrameParamsWithMargins(width, height.toFloat(), gravity, start, top, end, bottom)
