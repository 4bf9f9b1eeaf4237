package app.inquiry

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import analytics.ResourceUtils.dpToPx

/**
 * Builds framework LayoutParams from sizes and margins given in dp. Every non-negative size and
 * every margin goes through dpToPx before it reaches the view.
 */
object LayoutParamsBuilder {

    /**
     * JvmStatic lets Java callers read these on the class itself instead of through INSTANCE.
     */
    @JvmStatic
    val MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT
    @JvmStatic
    val WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT

    // Negative sizes (MATCH_PARENT / WRAP_CONTENT) pass through unchanged, others are converted from dp
    fun toPixelSize(value: Float): Int {
        // MATCH_PARENT is -1 and WRAP_CONTENT is -2. A plain toInt keeps them exact, so the
        // framework still sees its own constants. Zero is not negative, so it is converted like
        // any other size.
        if (value < 0)
            return value.toInt()
        return value.dpToPx()
    }

    /**
     * The Int width is widened to Float only so it can share toPixelSize. Whole dp values and the
     * -1/-2 constants survive the round trip unchanged.
     */
    fun frameParams(width: Int, height: Float): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height))
    }

    fun frameParamsGravity(width: Int, height: Int, gravity: Int): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height.toFloat()), gravity)
    }

    @JvmStatic
    fun newFrameParams(
        width: Int,
        height: Float,
        gravity: Int,
        allMargins: Float = 0f
    ): FrameLayout.LayoutParams {
        val layoutParams = FrameLayout.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height), gravity)
        // One dp value is converted once per side, so all four margins come out equal. The default
        // 0 leaves no margin.
        layoutParams.setMargins(allMargins.dpToPx(), allMargins.dpToPx(), allMargins.dpToPx(), allMargins.dpToPx())
        return layoutParams
    }

    @JvmStatic
    fun newFrameParamsWithMargins(
        width: Int,
        height: Float,
        gravity: Int = 0,
        leftMargin: Float = 0f,
        topMargin: Float = 0f,
        rightMargin: Float = 0f,
        bottomMargin: Float = 0f
    ): FrameLayout.LayoutParams {
        val layoutParams =
            FrameLayout.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height), gravity)
        layoutParams.setMargins(
            leftMargin.dpToPx(),
            topMargin.dpToPx(),
            rightMargin.dpToPx(),
            bottomMargin.dpToPx()
        )
        return layoutParams
    }

    /**
     * Sizes here are Float dp and margins are Int dp. Each margin is converted on its own.
     */
    fun linearParamsWithMargins(
        width: Float,
        height: Float,
        leftMargin: Int = 0,
        topMargin: Int = 0,
        rightMargin: Int = 0,
        bottomMargin: Int = 0
    ): LinearLayout.LayoutParams {
        val layoutParams = LinearLayout.LayoutParams(toPixelSize(width), toPixelSize(height))
        layoutParams.setMargins(
            leftMargin.dpToPx(),
            topMargin.dpToPx(),
            rightMargin.dpToPx(),
            bottomMargin.dpToPx()
        )
        return layoutParams
    }

    fun linearParams(width: Int, height: Int): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height.toFloat()))
    }
    fun linearParamsWithWeight(width: Int, height: Int, weight: Float): LinearLayout.LayoutParams {
        // Weight is passed straight through. It is a share of free space, not a dp value, so it is
        // never converted.
        return LinearLayout.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height.toFloat()), weight)
    }

    fun linearParamsWithFloatMargins(
        width: Int,
        height: Int,
        leftMargin: Float = 0F,
        topMargin: Float = 0F,
        rightMargin: Float = 0F,
        bottomMargin: Float = 0f
    ): LinearLayout.LayoutParams {
        val layoutParams = LinearLayout.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height.toFloat()))
        layoutParams.setMargins(
            leftMargin.dpToPx(),
            topMargin.dpToPx(),
            rightMargin.dpToPx(),
            bottomMargin.dpToPx())
        return layoutParams
    }

    fun linearParamsWeightGravity(width: Int, height: Int, weight: Float, gravity: Int): LinearLayout.LayoutParams {
        val layoutParams = LinearLayout.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height.toFloat()), weight)
        // This is the view's layout_gravity inside the parent LinearLayout, not the gravity of its
        // own content.
        layoutParams.gravity = gravity
        return layoutParams
    }

    fun linearParamsFull(width: Int, height: Int, weight: Float, gravity: Int, leftMargin: Int = 0, topMargin: Int = 0, rightMargin: Int = 0, bottomMargin: Int = 0): LinearLayout.LayoutParams {
        val layoutParams = LinearLayout.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height.toFloat()), weight)
        layoutParams.setMargins(
            leftMargin.dpToPx(),
            topMargin.dpToPx(),
            rightMargin.dpToPx(),
            bottomMargin.dpToPx())
        layoutParams.gravity = gravity
        return layoutParams
    }


    fun linearParamsGravity(width: Int, height: Int, gravity: Int): LinearLayout.LayoutParams {
        val layoutParams = LinearLayout.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height.toFloat()))
        layoutParams.gravity = gravity
        return layoutParams
    }

    fun linearParamsGravityMargins(width: Int, height: Int, gravity: Int = 0, leftMargin: Int = 0, topMargin: Int = 0, rightMargin: Int = 0, bottomMargin: Int = 0): LinearLayout.LayoutParams {
        val layoutParams = LinearLayout.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height.toFloat()))
        layoutParams.setMargins(
            leftMargin.dpToPx(),
            topMargin.dpToPx(),
            rightMargin.dpToPx(),
            bottomMargin.dpToPx())
        layoutParams.gravity = gravity
        return layoutParams
    }

    /**
     * A negative verb means "no rule". The sibling rule is added only when both the verb and the
     * anchor id are non-negative. If either is negative, only the parent rule, if any, is applied.
     */
    fun relativeParams(
        width: Float,
        height: Float,
        leftMargin: Int,
        topMargin: Int,
        rightMargin: Int,
        bottomMargin: Int,
        alignParent: Int,
        alignRelative: Int,
        anchorRelative: Int
    ): RelativeLayout.LayoutParams {
        val layoutParams = RelativeLayout.LayoutParams(toPixelSize(width), toPixelSize(height))
        if (alignParent >= 0) {
            layoutParams.addRule(alignParent)
        }
        if (alignRelative >= 0 && anchorRelative >= 0) {
            layoutParams.addRule(alignRelative, anchorRelative)
        }
        // Margins are set field by field here, and each is converted from dp.
        layoutParams.leftMargin = leftMargin.dpToPx()
        layoutParams.topMargin = topMargin.dpToPx()
        layoutParams.rightMargin = rightMargin.dpToPx()
        layoutParams.bottomMargin = bottomMargin.dpToPx()
        return layoutParams
    }

    fun relativeParamsSized(width: Int, height: Int): RelativeLayout.LayoutParams {
        // Passing -1 for all three rule arguments adds no rules. Together with the zero margins,
        // the result carries only the size.
        return relativeParams(
            width.toFloat(),
            height.toFloat(),
            0,
            0,
            0,
            0,
            -1,
            -1,
            -1
        )
    }

    fun relativeParamsAligned(
        width: Int,
        height: Int,
        leftMargin: Int,
        topMargin: Int,
        rightMargin: Int,
        bottomMargin: Int,
        alignParent: Int
    ): RelativeLayout.LayoutParams {
        // Passing -1 for the sibling verb and anchor means only the parent alignment applies, and
        // only when it is non-negative.
        return relativeParams(
            width.toFloat() ,
            height.toFloat() ,
            leftMargin,
            topMargin,
            rightMargin,
            bottomMargin,
            alignParent,
            -1,
            -1
        )
    }


}
