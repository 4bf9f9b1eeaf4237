/*
 * A text view with a generated id whose font, size in sp and color come from the constructor.
 * Those values, together with right gravity, are applied again at the start of every onDraw. An
 * optional drawable, given with setRightDrawable, is painted by hand near the right edge before
 * the text is drawn.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import analytics.FontUtils
import analytics.ResourceUtils
import ir.mimelin.android.R
import viewutils.ViewStyler

open class HSTextView(
    context: Context,
    val font: Int = R.font.iranYekanRegular,
    val sizeSp: Float = 14f,
    @ColorRes val colorRes: Int = R.color.colorOnSurface
) : AppCompatTextView(context) {


    init {
        id = View.generateViewId()
    }

    private var rightDrawable: Drawable? = null

    /**
     * Because these values are reset on every draw, any typeface, size, color or gravity set from
     * outside lasts only until the next draw.
     */
    override fun onDraw(canvas: Canvas?) {
        typeface = FontUtils.getFontById(context, font)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        setTextColor(ResourceUtils.getColorCompat(context, colorRes))
        gravity = Gravity.RIGHT
        // The drawable is a 24 dp square whose right edge is 16 dp from the view's right edge,
        // centered vertically: at density 1 with a 300 by 100 px view, its bounds are 260, 38,
        // 284, 62.
        rightDrawable?.let { dr ->
            dr.setBounds(
                measuredWidth - ResourceUtils.dpToPx(40),
                (measuredHeight - ResourceUtils.dpToPx(24)) / 2,
                measuredWidth - ResourceUtils.dpToPx(16),
                (measuredHeight - ResourceUtils.dpToPx(24)) / 2 + ResourceUtils.dpToPx(24)
            )
            // Drawing before super.onDraw puts the text on top of the drawable.
            canvas?.let { rightDrawable?.draw(it) }
        }
        super.onDraw(canvas)
    }

    /**
     * A drawableRes of 0 keeps the current drawable; a tint of 0 applies no filter, otherwise
     * SRC_ATOP replaces the drawable's colors while keeping its shape. The view is invalidated in
     * every case, so the next draw shows the change.
     */
    fun setRightDrawable(@DrawableRes drawableRes: Int, @ColorRes tint: Int = 0) {
        if (drawableRes != 0) {
            rightDrawable = ResourceUtils.getDrawable(context, drawableRes)

            if (rightDrawable != null) {
                // A padding of 46 dp is set, which covers the area that onDraw uses for the
                // drawable, from 16 to 40 dp in from the right.
                ViewStyler.setDrawablePadding(this, ResourceUtils.dpToPx(46))
            }
            if (tint != 0)
                rightDrawable?.setColorFilter(
                    ResourceUtils.getColorCompat(context, tint),
                    PorterDuff.Mode.SRC_ATOP
                )
        }
        invalidate()
    }
}
