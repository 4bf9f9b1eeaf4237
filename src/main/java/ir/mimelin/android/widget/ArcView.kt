/*
 * Draws two concentric quarter-circle outlines in the bottom-left quadrant of a square sized from
 * the view's measured height. The outer one is a thin gray 1dp arc, and just inside it is a
 * thicker 4dp arc in the dark control color.
 */
package ir.mimelin.android.widget

import analytics.getColor
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import ir.mimelin.android.R

class ArcView(context: Context) : View(context) {

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        val paint = Paint().apply {
            color = this@ArcView.getColor(R.color.gray_ccc)
            style = Paint.Style.STROKE
            flags = Paint.ANTI_ALIAS_FLAG
            strokeWidth = 1 * context.resources.displayMetrics.density
        }

        // The sweep runs clockwise from 90° (straight down) to 180° (left). At density 2 and a
        // height of 100px, the outer oval spans 2..98px. The inner one, with r = 98, spans
        // 4..96px, so the 8px inner stroke sits inside the thin one.
        val radius = measuredHeight.toFloat()
        canvas?.drawArc(1 * context.resources.displayMetrics.density,
                1 * context.resources.displayMetrics.density,
                radius - (1 * context.resources.displayMetrics.density),
                radius - (1 * context.resources.displayMetrics.density),
                90f,
                90f, false, paint)

        val r = measuredHeight.toFloat() - (1 * context.resources.displayMetrics.density)
        paint.apply {
            strokeWidth = 4 * context.resources.displayMetrics.density
            color = this@ArcView.getColor(R.color.color_control_normal_dark)
        }
        canvas?.drawArc(2 * context.resources.displayMetrics.density,
                2 * context.resources.displayMetrics.density,
                r - (1 * context.resources.displayMetrics.density),
                r - (1 * context.resources.displayMetrics.density),
                90f,
                90f, false, paint)
    }

}
