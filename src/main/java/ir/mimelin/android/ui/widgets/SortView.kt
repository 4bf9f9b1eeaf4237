/*
 * A vertical list of tappable text rows, drawn on a white rounded card with a blurred shadow
 * beneath it. addItem appends a 48-high row and routes taps through the registered
 * OnTagClickListener, using the row's tag string. dispatchDraw builds the shadow bitmap lazily
 * from the measured size and caches it in blurredBitmap. Adding a row clears that cache, so the
 * next draw rebuilds the shadow at the new height. onSizeChanged sets the card rect that
 * dispatchDraw paints before the children.
 */
package ir.mimelin.android.ui.widgets

import analytics.ResourceUtils
import analytics.setDefaultSelectableBackground
import analytics.setPaddingDp
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.renderscript.Allocation
import androidx.renderscript.Element
import androidx.renderscript.RenderScript
import androidx.renderscript.ScriptIntrinsicBlur
import app.inquiry.LayoutParamsBuilder
import ir.mimelin.android.R
import ir.mimelin.android.widget.HSTextView

class SortView(context: Context) : LinearLayout(context) {
    /**
     * Cached shadow image, where null means it must be built again on the next draw.
     */
    private var blurredBitmap: Bitmap? = null

    /**
     * The chip background colour at alpha 80 of 255. It fills the shape that gets blurred and also
     * tints the blurred bitmap when it is drawn.
     */
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ResourceUtils.getColorCompat(context, R.color.colorChipBg)
        alpha = 80
    }

    private val cornerRadius = ResourceUtils.dpToPx(12).toFloat()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }

    /**
     * Card bounds, inset 1 dp on the left, top and right and 4 dp at the bottom. The bottom inset
     * leaves room for the shadow to show below the card.
     */
    private val rect = RectF()

    init {
        orientation = LinearLayout.VERTICAL
        setPaddingDp(0, 0, 0, 4)
    }

    fun getPaint(): Paint = paint

    fun getRect(): RectF = rect

    interface OnTagClickListener {
        fun onTagClick(tag: String)
    }

    private var listener: OnTagClickListener? = null

    /**
     * Casts the tag to String, which holds for rows created by addItem.
     */
    private fun dispatchItemClick(it: View) {
        listener?.onTagClick(it.tag as String)
    }


    fun addItem(
        title: String,
        isSelected: Boolean,
        tag: String,
    ) {
        // A new row changes the view's height, so the old shadow is dropped and rebuilt at the
        // next draw.
        blurredBitmap = null
        val item = HSTextView(
            context,
            font = R.font.iransans_medium,
            sizeSp = 14f,
            colorRes = R.color.colorText60,
        ).apply {
            setTag(tag)
            text = title
            setPaddingDp(24, 0, 56, 0)
            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            if (isSelected)
                setRightDrawable(R.drawable.ic_check)
            setDefaultSelectableBackground()
        }
        addView(
            item,
            LayoutParamsBuilder.linearParams(
                LayoutParamsBuilder.matchParent,
                48
            )
        )

        item.setOnClickListener { dispatchItemClick(it) }
    }

    fun setOnItemClickListener(listener: OnTagClickListener) {
        this.listener = listener
    }

    /**
     * Draws a rounded rectangle into an alpha-only bitmap and blurs it in place with
     * RenderScript's intrinsic blur, so only coverage is kept. The colour comes from shadowPaint
     * at draw time. Each call creates its own RenderScript context and destroys it before
     * returning.
     */
    private fun createBlurredBitmap(
        width: Int,
        height: Int
    ): Bitmap {
        val blurredBitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ALPHA_8
        )

        // Create a canvas using the blurred bitmap
        val canvas = Canvas(blurredBitmap)
        canvas.drawRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            cornerRadius,
            cornerRadius,
            shadowPaint
        )

        val rs = RenderScript.create(context)
        val blurScript = ScriptIntrinsicBlur.create(rs, Element.U8(rs))

        blurScript.setRadius(25f)  // Adjust the blur radius as needed

        val input = Allocation.createFromBitmap(rs, blurredBitmap)
        val output = Allocation.createTyped(rs, input.type)

        // Blur the image
        blurScript.setInput(input)
        blurScript.forEach(output)

        // Copy the result back to the blurredBitmap
        output.copyTo(blurredBitmap)

        // Release resources
        rs.destroy()
        blurScript.destroy()
        input.destroy()
        output.destroy()
        return blurredBitmap
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // The shadow is built only when none is cached and the view is more than 4 dp tall.
        // Example: a 200 x 100 px view at density 2 gives a 200 x 92 px shadow drawn 8 px down,
        // ending at the bottom edge, while the card rect stops at y = 92.
        if (blurredBitmap == null && measuredWidth > 0 && measuredHeight > ResourceUtils.dpToPxInt(4)) {
            val width = measuredWidth
            val height = measuredHeight - ResourceUtils.dpToPxInt(4)
            blurredBitmap = createBlurredBitmap(width, height)
        }

        if (blurredBitmap != null) canvas?.drawBitmap(
            blurredBitmap!!,
            0f,
            ResourceUtils.dpToPx(4).toFloat(),
            shadowPaint
        )

        // The card is painted over the shadow but under the rows, because super.dispatchDraw draws
        // the children last.
        canvas?.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

        super.dispatchDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rect.set(
            ResourceUtils.dpToPx(1).toFloat(),
            ResourceUtils.dpToPx(1).toFloat(),
            (w - ResourceUtils.dpToPx(1)).toFloat(),
            (h - ResourceUtils.dpToPx(4)).toFloat()
        )
    }

}
