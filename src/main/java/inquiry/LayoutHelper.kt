package inquiry

import android.widget.FrameLayout
import android.widget.LinearLayout
import analytics.AndroidUtils

/**
 * Layout params for views laid out in code. Positive sizes are in dp; MATCH_PARENT and
 * WRAP_CONTENT pass through.
 */
object LayoutHelper {

    fun getMatchParent(): Int = FrameLayout.LayoutParams.MATCH_PARENT

    fun getWrapContent(): Int = FrameLayout.LayoutParams.WRAP_CONTENT

    private fun size(value: Int): Int = if (value > 0) AndroidUtils.dp(value) else value

    fun frameParams(width: Int, height: Int): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(size(width), size(height))

    fun frameParamsGravity(width: Int, height: Int, gravity: Int): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(size(width), size(height), gravity)

    fun linearParamsGravity(width: Int, height: Int, gravity: Int): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(size(width), size(height)).also { it.gravity = gravity }
}
