/*
 * Builds layout parameters in code for FrameLayout, LinearLayout, RelativeLayout and plain
 * ViewGroup parents. Most factories pass width and height through toPixelSize, which keeps the
 * negative MATCH_PARENT and WRAP_CONTENT constants and sends any other value through dpToPx, and
 * they pass margins through dpToPx. create, createFrame, linearParamsSized and params instead use
 * width and height as given. Many functions only delegate to a few base builders (linearParams,
 * linearParamsGravity, linearParamsGravityMargins, linearParamsFull, relativeParams), so a change
 * to a base builder reaches every alias that calls it. The object holds no mutable state.
 */
package app.inquiry

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import analytics.ResourceUtils.dpToPx

object LayoutParamsBuilder {

    @JvmStatic
    val MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT
    @JvmStatic
    val WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT

    /** The same sizes under the names imported by screens. */
    val matchParent = MATCH_PARENT
    /**
     * The default getter of this property would be getWrapContent(), the same JVM signature as the
     * function below, so it is renamed to let both exist.
     */
    @get:JvmName("wrapContentSize")
    val wrapContent = WRAP_CONTENT

    fun getWrapContent(): Int = WRAP_CONTENT

    /** Full width, for list rows. */
    fun defaultWidth(): Int = MATCH_PARENT

    /** As tall as the content, for list rows. */
    fun defaultHeight(): Int = WRAP_CONTENT

    /**
     * Margin parameters of [width] × [height] (pixels or MATCH/WRAP constants), made as a linear
     * layout's: a TextInputLayout hands its field's parameters on to its own row.
     */
    fun create(width: Int, height: Int): ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(width, height)

    /** Frame parameters: sizes in pixels or MATCH/WRAP constants, margins in dp. */
    fun createFrame(
        width: Int,
        height: Int,
        gravity: Int = 0,
        leftMargin: Float = 0f,
        topMargin: Float = 0f,
        rightMargin: Float = 0f,
        bottomMargin: Float = 0f,
    ): FrameLayout.LayoutParams = FrameLayout.LayoutParams(width, height, gravity).apply {
        // Width and height are used as given here, unlike most builders in this object; only the
        // four margins go through dpToPx.
        setMargins(leftMargin.dpToPx(), topMargin.dpToPx(), rightMargin.dpToPx(), bottomMargin.dpToPx())
    }

    /** Linear parameters: sizes in pixels or MATCH/WRAP constants, margins in dp. */
    fun linearParamsSized(
        width: Int,
        height: Int,
        marginLeft: Float = 0f,
        marginTop: Float = 0f,
        marginRight: Float = 0f,
        marginBottom: Float = 0f,
    ): LinearLayout.LayoutParams = LinearLayout.LayoutParams(width, height).apply {
        // Width and height are not converted here; only the margins are.
        setMargins(marginLeft.dpToPx(), marginTop.dpToPx(), marginRight.dpToPx(), marginBottom.dpToPx())
    }

    /** Linear layout parameters with a gravity and margins in dp (start / top / end / bottom). */
    fun getParamsDefault(
        width: Int,
        height: Int,
        gravity: Int,
        start: Int = 0,
        top: Int = 0,
        end: Int = 0,
        bottom: Int = 0,
    ): LinearLayout.LayoutParams = linearParamsGravity(width, height, gravity).apply {
        // marginStart and marginEnd are relative margins that the platform resolves by layout
        // direction, so in a right-to-left layout start becomes the right margin.
        marginStart = start.dpToPx()
        topMargin = top.dpToPx()
        marginEnd = end.dpToPx()
        bottomMargin = bottom.dpToPx()
    }

    // Negative sizes (MATCH_PARENT / WRAP_CONTENT) pass through unchanged, others are converted from dp
    fun toPixelSize(value: Float): Int {
        // Example: WRAP_CONTENT arrives as -2f and returns -2, while 48f goes to dpToPx. Any other
        // negative value is also kept, truncated toward zero.
        if (value < 0)
            return value.toInt()
        return value.dpToPx()
    }

    fun frameParams(width: Int, height: Float): FrameLayout.LayoutParams {
        // Width is widened to Float only to share toPixelSize, and MATCH_PARENT and WRAP_CONTENT
        // survive the round trip unchanged.
        return FrameLayout.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height))
    }

    /** [frameParams] with the height given as an Int size (callers pass [MATCH_PARENT] and the like). */
    fun frameParams(width: Int, height: Int): FrameLayout.LayoutParams = frameParams(width, height.toFloat())

    /**
     * Same conversion as frameParams, plus a gravity placing the child in the frame.
     */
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
        // allMargins goes through dpToPx once per side and sets all four sides alike.
        val layoutParams = FrameLayout.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height), gravity)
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
        // These are absolute left and right margins, not start and end, so they do not swap in
        // right-to-left layouts.
        layoutParams.setMargins(
            leftMargin.dpToPx(),
            topMargin.dpToPx(),
            rightMargin.dpToPx(),
            bottomMargin.dpToPx()
        )
        return layoutParams
    }

    /** [newFrameParams] with the height given as an Int size (callers pass [wrapContent]). */
    fun newFrameParams(width: Int, height: Int, gravity: Int, allMargins: Float = 0f): FrameLayout.LayoutParams =
        newFrameParams(width, height.toFloat(), gravity, allMargins)

    /** [newFrameParamsWithMargins] with the height given as an Int size. */
    @JvmStatic
    fun newFrameParamsWithMargins(
        width: Int,
        height: Int,
        gravity: Int = 0,
        leftMargin: Float = 0f,
        topMargin: Float = 0f,
        rightMargin: Float = 0f,
        bottomMargin: Float = 0f
    ): FrameLayout.LayoutParams =
        newFrameParamsWithMargins(width, height.toFloat(), gravity, leftMargin, topMargin, rightMargin, bottomMargin)

    fun linearParamsWithMargins(
        width: Float,
        height: Float,
        leftMargin: Int = 0,
        topMargin: Int = 0,
        rightMargin: Int = 0,
        bottomMargin: Int = 0
    ): LinearLayout.LayoutParams {
        // Width and height are Float here, so callers pass dp values or the constants as Float;
        // the margins are Int dp values.
        val layoutParams = LinearLayout.LayoutParams(toPixelSize(width), toPixelSize(height))
        layoutParams.setMargins(
            leftMargin.dpToPx(),
            topMargin.dpToPx(),
            rightMargin.dpToPx(),
            bottomMargin.dpToPx()
        )
        return layoutParams
    }

    /**
     * The getter of matchParent already has the JVM name getMatchParent, so this function is
     * renamed to avoid the clash.
     */
    @JvmName("matchParentSize")
    fun getMatchParent(): Int = matchParent

    /** Another name for [linearParams]. */
    fun layoutParams(width: Int, height: Int): LinearLayout.LayoutParams = linearParams(width, height)

    /**
     * Base for getParams, lParams and layoutParams: both sizes go through toPixelSize, with no
     * margins and no gravity.
     */
    fun linearParams(width: Int, height: Int): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height.toFloat()))
    }
    /** The same as [linearParams]. */
    fun lParams(width: Int, height: Int): LinearLayout.LayoutParams = linearParams(width, height)

    /**
     * The weight goes to the LinearLayout constructor unchanged; a weight above 0 takes a share of
     * the parent's leftover space.
     */
    fun linearParamsWithWeight(width: Int, height: Int, weight: Float): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height.toFloat()), weight)
    }

    /**
     * Mirror of linearParamsWithMargins: Int sizes and Float dp margins.
     */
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

    /**
     * This gravity is the child's layout gravity inside the LinearLayout, not the gravity of its
     * own content.
     */
    fun linearParamsWeightGravity(width: Int, height: Int, weight: Float, gravity: Int): LinearLayout.LayoutParams {
        val layoutParams = LinearLayout.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height.toFloat()), weight)
        layoutParams.gravity = gravity
        return layoutParams
    }

    /**
     * Base for the start/end overload and the four-argument relativeParamsAligned: sizes go
     * through toPixelSize, and weight, gravity and absolute dp margins are set on one object.
     */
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


    /**
     * [linearParamsFull] with margins named by side in layout direction (start / end), as some
     * callers write them; unset margins stay 0.
     */
    fun linearParamsFull(
        width: Int,
        height: Int,
        weight: Float,
        gravity: Int,
        marginStart: Int? = null,
        marginTop: Int? = null,
        marginEnd: Int? = null,
        marginBottom: Int? = null,
    ): LinearLayout.LayoutParams = linearParamsFull(width, height, weight, gravity, 0, marginTop ?: 0, 0, marginBottom ?: 0).apply {
        // The base call left the left and right margins at 0. Start and end are set afterwards as
        // relative margins, which take precedence over left and right once resolved.
        this.marginStart = (marginStart ?: 0).dpToPx()
        this.marginEnd = (marginEnd ?: 0).dpToPx()
    }

    /** Like [linearParamsGravityMargins], with the margins named by side (dp). */
    fun linearParamsWithGravity(
        width: Int,
        height: Int,
        gravity: Int,
        left: Int = 0,
        top: Int = 0,
        right: Int = 0,
        bottom: Int = 0,
    ): LinearLayout.LayoutParams = linearParamsGravityMargins(width, height, gravity, left, top, right, bottom)

    /**
     * Base for linearParams(width, height, gravity) and getParamsDefault, with no margins.
     */
    fun linearParamsGravity(width: Int, height: Int, gravity: Int): LinearLayout.LayoutParams {
        val layoutParams = LinearLayout.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height.toFloat()))
        layoutParams.gravity = gravity
        return layoutParams
    }

    /**
     * Base for linearParamsWithGravity, getParamsGravityMargin, linearMarginParams and the
     * seven-argument linearParams. Gravity defaults to 0.
     */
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
     * A negative alignParent adds no parent rule; otherwise it is added as a rule with no anchor.
     * alignRelative is added against anchorRelative only when both are 0 or more, so -1 in either
     * skips it. For example, relativeParamsSized passes -1 for all three and gets size-only
     * parameters. The margins are absolute left, top, right and bottom values in dp.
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
        layoutParams.leftMargin = leftMargin.dpToPx()
        layoutParams.topMargin = topMargin.dpToPx()
        layoutParams.rightMargin = rightMargin.dpToPx()
        layoutParams.bottomMargin = bottomMargin.dpToPx()
        return layoutParams
    }

    /** Size-only relative layout parameters; see [relativeParamsSized]. */
    fun relativeParams(width: Int, height: Int): RelativeLayout.LayoutParams = relativeParamsSized(width, height)

    /**
     * The Int sizes are widened to Float for the base, with every margin 0 and every rule off.
     */
    fun relativeParamsSized(width: Int, height: Int): RelativeLayout.LayoutParams {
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

    /**
     * The gravity form, for a child of a horizontal row (a LinearLayout): [linearParamsFull]
     * with no weight, margins in dp.
     */
    fun relativeParamsAligned(width: Int, height: Int, gravity: Int, rightMargin: Int = 0): LinearLayout.LayoutParams =
        linearParamsFull(width, height, 0f, gravity, rightMargin = rightMargin)

    /**
     * Relative parameters with one parent rule and no anchored rule; a negative alignParent adds
     * no rule.
     */
    fun relativeParamsAligned(
        width: Int,
        height: Int,
        leftMargin: Int,
        topMargin: Int,
        rightMargin: Int,
        bottomMargin: Int,
        alignParent: Int
    ): RelativeLayout.LayoutParams {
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

    // The forms the shop screens call.
    fun matchParent(): Int = MATCH_PARENT

    fun wrapContent(): Int = WRAP_CONTENT

    /**
     * Goes through create, so width and height are used as given, unlike linearParams with the
     * same arguments.
     */
    fun params(width: Int, height: Int): ViewGroup.MarginLayoutParams = create(width, height)

    /**
     * Chosen over the seven-argument linearParams whenever exactly three Ints are passed, since
     * that one needs at least six arguments.
     */
    fun linearParams(width: Int, height: Int, gravity: Int): LinearLayout.LayoutParams =
        linearParamsGravity(width, height, gravity)

    /** Margins in dp. */
    fun linearParamsWithMarginsGravity(
        width: Int,
        height: Int,
        gravity: Int,
        leftMargin: Float = 0f,
        topMargin: Float = 0f,
        rightMargin: Float = 0f,
        bottomMargin: Float = 0f,
    ): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height.toFloat())).apply {
            // Unlike linearParamsGravityMargins, the margins here are Float dp values, so
            // fractional values reach dpToPx.
            this.gravity = gravity
            setMargins(leftMargin.dpToPx(), topMargin.dpToPx(), rightMargin.dpToPx(), bottomMargin.dpToPx())
        }

    /** [linearParams] with a [gravity] and margins in dp (left / top / right / bottom). */
    fun linearParams(
        width: Int, height: Int, gravity: Int, leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int = 0,
    ): LinearLayout.LayoutParams = linearParamsGravityMargins(width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin)

    /** Another name for [linearParams]. */
    fun getParams(width: Int, height: Int): LinearLayout.LayoutParams = linearParams(width, height)

    /** [linearParamsGravityMargins] under the name the invitation form uses. */
    fun getParamsGravityMargin(
        width: Int, height: Int, gravity: Int, leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int,
    ): LinearLayout.LayoutParams = linearParamsGravityMargins(width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin)

    /** [linearParamsGravityMargins] with short argument names: gravity [g], margins in dp. */
    fun linearMarginParams(
        width: Int, height: Int, g: Int = 0, mLeft: Int = 0, mTop: Int = 0, mRight: Int = 0, mBottom: Int = 0,
    ): LinearLayout.LayoutParams = linearParamsGravityMargins(width, height, g, mLeft, mTop, mRight, mBottom)

    /** Plain parameters: sizes in dp or MATCH/WRAP constants. */
    fun viewGroupParams(width: Int, height: Int): ViewGroup.LayoutParams =
        ViewGroup.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height.toFloat()))

    /** Frame parameters: sizes in dp or MATCH/WRAP constants, margins in dp by layout direction. */
    fun frameMarginParams(
        width: Int, height: Int, gravity: Int = 0,
        startMargin: Float = 0f, topMargin: Float = 0f, endMargin: Float = 0f, bottomMargin: Float = 0f,
    ): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(toPixelSize(width.toFloat()), toPixelSize(height.toFloat()), gravity).apply {
            // Relative start and end margins, resolved by layout direction, unlike the left and
            // right margins of createFrame.
            marginStart = startMargin.dpToPx()
            this.topMargin = topMargin.dpToPx()
            marginEnd = endMargin.dpToPx()
            this.bottomMargin = bottomMargin.dpToPx()
        }
}
