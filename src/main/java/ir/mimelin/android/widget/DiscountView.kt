/*
 * Draws a fixed-size discount badge: a filled shape with square top corners and rounded bottom
 * corners, with the text property centred on it. onMeasure always forces the size and fills
 * drawRect, and onDraw rebuilds the path from drawRect on every pass, so drawing relies on
 * measurement having run first. Setting text only triggers a redraw.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.TextPaint
import android.view.View
import analytics.FontUtils
import analytics.ResourceUtils
import ir.mimelin.android.R

class DiscountView(context: Context) : View(context) {
    val label = "DiscountView"

    /** The discount the badge shows. */
    var text: String = ""
        set(value) {
            field = value
            // invalidate schedules onDraw so the new text appears without a new layout pass; the
            // badge size never depends on the text.
            invalidate()
        }

    private val radius = ResourceUtils.dpFloat(18)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The Rect used when first drawing. (LTRB)
     */
    private val drawRect = RectF()

    /**
     * The Rect describing the entire desired bounds inside the view
     */
    private val boundsRect = RectF()

    private val fillPath = Path()
    private val outlinePath = Path()
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val textColor = ResourceUtils.colorOf(context, R.color.white)
    private val fillColor = ResourceUtils.colorOf(context, R.color.alizarin)

    init {
        fillPaint.color = fillColor
        fillPaint.style = Paint.Style.FILL

        textPaint.textSize = ResourceUtils.dpFloat(12)
        textPaint.color = textColor
        textPaint.typeface = FontUtils.typeface(context)
        textPaint.textAlign = Paint.Align.CENTER

        strokePaint.color = fillColor
        strokePaint.alpha = 180
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = ResourceUtils.dpFloat(3)
    }

    override fun onDraw(canvas: Canvas?) {
        fillPath.reset()
        outlinePath.reset()
        // The eight radii run top-left, top-right, bottom-right and bottom-left as x/y pairs. The
        // top corners stay square and only the bottom two are rounded by radius.
        fillPath.addRoundRect(
            drawRect, floatArrayOf(
                0f, 0f, 0f, 0f,
                radius, radius, radius, radius
            ), Path.Direction.CW
        )
        canvas?.drawPath(fillPath, fillPaint)
        val xPos: Float = drawRect.centerX()
        // Centres the glyphs vertically. Ascent is negative, so with, say, ascent -11 and descent
        // 3, the baseline lands 4 px below the rect's centre.
        val yPos: Float = drawRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas?.drawText(text, xPos, yPos, textPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's specs and always measures EXACTLY to ResourceUtils.dimenPx(42) by
        // dimenPx(44).
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(ResourceUtils.dimenPx(42), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(ResourceUtils.dimenPx(44), MeasureSpec.EXACTLY))
        // The drawn rect is inset 3 on the left and right and leaves 4 free below, inside the 42
        // by 44 bounds, giving a shape 36 wide and 40 tall in dpFloat units.
        drawRect.set(
            ResourceUtils.dpFloat(3),
            .0f,
            ResourceUtils.dpFloat(39),
            ResourceUtils.dpFloat(40)
        )
        boundsRect.set(
            .0f,
            .0f,
            ResourceUtils.dpFloat(42),
            ResourceUtils.dpFloat(44)
        )
    }

}
