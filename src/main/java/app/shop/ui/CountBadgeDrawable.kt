/*
 * Draws a count as text centred in a circle whose centre is fixed at 12 dp from the top-left
 * corner, not taken from the drawable's bounds. setCount and setColors change the text or the
 * paints and then call invalidateSelf, so the host redraws it.
 */
package app.shop.ui

import analytics.normalAppFont
import analytics.style
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes

class CountBadgeDrawable(private var text: String, private val ctx: Context) : Drawable() {
    private var textPaint: Paint
    private val borderPaint: Paint

    init {
        this.textPaint = Paint().apply {
            color = ctx.style(2131099795)
            textSize = ctx.resources.displayMetrics.density * 10f
            typeface = ctx.normalAppFont()
            style = Paint.Style.FILL
            flags = Paint.ANTI_ALIAS_FLAG
        }
        this.borderPaint = Paint().apply {
            color = ctx.style(2131099823)
            strokeWidth = ctx.resources.displayMetrics.density * 1f
            style = Paint.Style.STROKE
            flags = Paint.ANTI_ALIAS_FLAG
        }
    }
 /**
  * A checked badge fills the circle with the background color; an unchecked one only strokes its
  * one dp outline.
  */
 fun setColors(@ColorRes colorBackgroundRes: Int, @ColorRes colorTextRes: Int, isChecked: Boolean) {
        textPaint.color = ctx.style(colorTextRes)
        borderPaint.color = ctx.style(colorBackgroundRes)
        borderPaint.style =
            if (isChecked) Paint.Style.FILL else Paint.Style.STROKE
        invalidateSelf()
    }

    fun setCount(count: Int) {
        text = count.toString()
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val bounds = Rect()
        textPaint.getTextBounds(text, 0, text.length, bounds)

        // The radius is half the larger side of the text bounds plus 6 dp. At density 2, text
        // bounds of 14 by 10 px give 7 + 12 = 19 px.
        val radius: Int =
            if (bounds.width() > bounds.height()) bounds.width() / 2 + (
                6 * ctx.resources.displayMetrics.density
            ).toInt() else bounds.height() / 2 + (6 * ctx.resources.displayMetrics.density).toInt()
        canvas.drawCircle(
            ctx.resources.displayMetrics.density * 12f,
            ctx.resources.displayMetrics.density * 12f,
            radius.toFloat(),
            borderPaint
        )
        // The x start and the baseline are offset by half the text bounds from the 12 dp centre;
        // in the same example that is 24 - 7 = 17 and 24 + 5 = 29 px.
        canvas.drawText(
            text,
            ((ctx.resources.displayMetrics.density * 12).toInt() - bounds.width() / 2).toFloat(),
            ((12 * ctx.resources.displayMetrics.density).toInt() + bounds.height() / 2).toFloat(), textPaint
        )
    }

    override fun setAlpha(alpha: Int) {
        // Not implemented
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Not implemented
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
