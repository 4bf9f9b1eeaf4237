/*
 * Draws a small color swatch: a thin ring in the readable_white_ffffff color around a filled dot
 * whose color comes from a color string. Until setColorCode is called, the dot keeps the default
 * Paint color, opaque black.
 */
package app.shop.ui

import analytics.getColorCompat
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import ir.mimelin.android.R

class ColorCircleDrawable(private val context: Context) : Drawable() {



    private val fillPaint : Paint
    private val strokePaint : Paint

    init {
        strokePaint = Paint().apply {
            style = Paint.Style.STROKE
            // The stroke is 1dp wide, converted to pixels by screen density, so it is 3px at
            // density 3.
            strokeWidth = 1f * context.resources.displayMetrics.density
            color = context.getColorCompat(R.color.readable_white_ffffff)
            flags = Paint.ANTI_ALIAS_FLAG
        }
        fillPaint = Paint().apply {
            style = Paint.Style.FILL
            flags = Paint.ANTI_ALIAS_FLAG
        }
    }

    fun setColorCode(colorCode : String) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse;
        // invalidateSelf makes the host redraw with the new fill.
        fillPaint.color = Color.parseColor(colorCode)
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        // Both circles use fixed coordinates centered at (10dp, 10dp) and ignore getBounds. At
        // density 2 the ring has radius 12px around (20px, 20px).
        canvas.drawCircle(10f * context.resources.displayMetrics.density, 10f * context.resources.displayMetrics.density, 6f * context.resources.displayMetrics.density, strokePaint)
        // The dot has radius 4dp, and the ring's stroke straddles its 6dp path, covering 5.5dp to
        // 6.5dp. This leaves a transparent gap from 4dp to 5.5dp between ring and dot.
        canvas.drawCircle(10f * context.resources.displayMetrics.density, 10f * context.resources.displayMetrics.density, 4f * context.resources.displayMetrics.density, fillPaint)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    /**
     * Reported as translucent because only the two circles are painted and the rest of the canvas
     * is left untouched.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

}
