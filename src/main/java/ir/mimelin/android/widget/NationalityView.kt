/*
 * Draws a fixed-size two-option switch: a rounded white background, an accent highlight with a
 * blurred shadow under it, and the two Nationality labels. setState or toggleState changes state.
 * When the view is attached and the change is animated, an ObjectAnimator drives progress from 0
 * to 1 through setProgress, and each step invalidates so onDraw slides the highlight from the
 * previous option to the new one. The option rects are fixed in init. The shadow bitmap is built
 * lazily on the first draw and reused, and bgPaint and textPaint are reconfigured during every
 * draw.
 */
package ir.mimelin.android.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.TextPaint
import android.view.View
import androidx.annotation.Keep
import app.inquiry.Nationality
import ir.mimelin.android.R
import analytics.ArgbInterpolator
import analytics.FontUtils
import analytics.Logger
import utils.dp
import utils.dpf
import utils.getColorCompat

class NationalityView(context: Context) : View(context) {
    private val tag = "NationalityView"
    /**
     * True only while the view is in a window; setState animates only then and otherwise jumps
     * straight to the final position.
     */
    private var attached = false
    /**
     * Selected option; onDraw reads it to choose which way the highlight slides and which label is
     * bold.
     */
    private var state = Nationality.IR
    private val bgColor = context.getColorCompat(R.color.basic_white)
    private val accentColor = context.getColorCompat(R.color.basic_accent)
    private val trackColor = context.getColorCompat(R.color.basic_track)
    private val textColor = context.getColorCompat(R.color.basic_black)
    private val bgPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shadowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val indicatorPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val bgRect: RectF = RectF()
    private val path: Path = Path()
    /**
     * Fixed view size; onMeasure requests exactly these values, and the option rects built in init
     * lie inside them.
     */
    private val height = 40.dpf
    private val width = 200.dpf
    private val cornerRadius = 20.dpf
    private val leftRect = RectF()
    private val rightRect = RectF()
    private val leftShadowRect = RectF()
    private val rightShadowRect = RectF()

    private val helperRect = RectF()

    /**
     * Colour pairs driven by progress in onDraw: the selected option's label uses toIrEvaluator
     * and the other label uses toOtherEvaluator.
     */
    private val toOtherEvaluator = ArgbInterpolator(textColor, trackColor)
    private val toIrEvaluator = ArgbInterpolator(trackColor, textColor)

    private var animator: ObjectAnimator? = null
    /**
     * Blurred shadow built on the first draw and reused for every later frame and for both states.
     */
    private var cachedBitmap: Bitmap? = null

    @Keep
    fun setProgress(value: Float) {
        if (progress == value) return
        progress = value
        invalidate()
    }

    fun getProgress(): Float = progress
    /**
     * Always restarts from 0, so the highlight begins at the previous option and reaches the new
     * one after 300 ms.
     */
    fun startProgressAnimation() {
        animator = ObjectAnimator.ofFloat(this, "progress", 0F, 1F).apply {
            duration = 300
            start()
        }
    }

    /**
     * Assigning here changes state without animating or invalidating; setState does both.
     */
    var currentState: Nationality
        get() {
            return state
        }
        set(value) {
            state = value
        }

    fun cancelProgressAnimation() {
        animator?.cancel()
    }

    /**
     * 1 means the highlight rests fully on the current state's option; starting at 1 lets the
     * first draw show the settled position.
     */
    private var progress = 1f

    /**
     * Same size as leftShadowRect, which is 96 - 4 = 92 wide and (36 + 3) - (4 + 1) = 34 high.
     */
    private val shadowWidth = 92.dp
    private val shadowHeight = 34.dp

    /**
     * Fills an ALPHA_8 bitmap with a rounded rect in shadowPaint, blurs it with
     * ScriptIntrinsicBlur at radius 25, the largest that intrinsic accepts, and copies the result
     * back into the same bitmap. Element.U8 matches the one-byte alpha pixels. The RenderScript
     * context and allocations are destroyed before returning, so every call pays the setup again,
     * and onDraw caches the result.
     */
    fun createBlurredBitmap(w: Int, h: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8)

        Logger.v("$tag bitmap size=[${bitmap.width} , ${bitmap.height}]")
        val canvas = Canvas(bitmap)

        canvas.drawRoundRect(RectF(0F, 0F, w.toFloat(), h.toFloat()), cornerRadius, cornerRadius, shadowPaint)
        val rs = RenderScript.create(context)
        val blurScript = ScriptIntrinsicBlur.create(rs, Element.U8(rs)).apply { setRadius(25F) }
        val allocIn = Allocation.createFromBitmap(rs, bitmap)
        // A separate output allocation of the same type, so the blur reads allocIn while writing
        // alloc.
        val alloc = Allocation.createTyped(rs, allocIn.type)
        blurScript.setInput(allocIn)
        blurScript.forEach(alloc)
        alloc.copyTo(bitmap)
        Logger.v("$tag bitmap size=[${bitmap.width} , ${bitmap.height}] ")
        rs.destroy()
        blurScript.destroy()
        allocIn.destroy()
        alloc.destroy()
        return bitmap
    }

    init {
        bgPaint.color = bgColor
        bgPaint.style = Paint.Style.FILL
        shadowPaint.style = Paint.Style.FILL
        shadowPaint.color = accentColor
        // Alpha 100 of 255 keeps the shadow translucent; the same paint draws the cached
        // alpha-only bitmap, which takes its colour from the paint.
        shadowPaint.alpha = 100
        indicatorPaint.color = accentColor
        indicatorPaint.style = Paint.Style.FILL
        textPaint.color = textColor
        textPaint.textSize = 12.dpf
        textPaint.typeface = FontUtils.boldTypeface(context)
        textPaint.textAlign = Paint.Align.CENTER

        bgRect.set(0F, 0F, width, height)

        // Left option box, inset 4 from the edges of the 40-high view and 92 wide.
        leftRect.set(4.dpf, 4.dpf, 96.dpf, 36.dpf)

        // Each shadow box starts 1 below its option's top and ends 3 below its bottom, so it sits
        // lower than the option.
        leftShadowRect.set(leftRect.left, leftRect.top + 1.dp, leftRect.right, leftRect.bottom + 3.dp)

        // Mirror of leftRect: with width 200 it spans 104 to 196.
        rightRect.set(width - 96.dpf, 4.dpf, width - 4.dpf, 36.dpf)

        rightShadowRect.set(rightRect.left, rightRect.top + 1.dpf, rightRect.right, rightRect.bottom + 3.dp)

    }

    /**
     * Flips between the two options, with animation.
     */
    fun toggleState() {
        setState(if (state == Nationality.IR) Nationality.OTHER else Nationality.IR, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
    }

    override fun onDraw(canvas: Canvas?) {
        path.reset()
        // bgPaint is shared: it is white for the background here and switched to accentColor for
        // the highlight below, so it must be reset on every frame.
        bgPaint.color = bgColor
        canvas?.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint)
        Logger.v("$tag bgRect          =${bgRect.toShortString()} w = ${bgRect.width()} , h = ${bgRect.height()}")
        Logger.v("$tag leftRectF       =${leftRect.toShortString()} w = ${leftRect.width()} , h = ${leftRect.height()}")
        Logger.v("$tag leftShadowRectF =${leftShadowRect.toShortString()} w = ${leftShadowRect.width()} , h = ${leftShadowRect.height()}")
        Logger.v("$tag rightRectF      =${rightRect.toShortString()} w = ${rightRect.width()} , h = ${rightRect.height()}")
        Logger.v("$tag rightShadowRectF=${rightShadowRect.toShortString()} w = ${rightShadowRect.width()} , h = ${rightShadowRect.height()}")
        bgPaint.color = accentColor

        // Baseline that centres text vertically in the option box: centerY 20 with ascent -11 and
        // descent 3 gives 20 + 4 = 24.
        val textY = rightRect.centerY() - (textPaint.ascent() + textPaint.descent()) * 0.5F

        // The highlight slides between the two options as progress goes from 0 to 1
        when (state) {
            Nationality.IR -> {
                if (cachedBitmap == null) {
                    cachedBitmap = createBlurredBitmap(shadowWidth, shadowHeight)
                }
                // Progress 0 puts the highlight on leftRect and 1 puts it on rightRect, where the
                // IR label is drawn. With width 200, progress 0.5 gives a left edge of 4 + 100 *
                // 0.5 = 54.
                helperRect.set(leftRect.left + (rightRect.left - leftRect.left) * progress,
                        rightRect.top,
                        leftRect.right + (rightRect.right - leftRect.right) * progress,
                        rightRect.bottom)
                // The shadow is drawn first so that the highlight rect covers it.
                canvas?.drawBitmap(cachedBitmap!!, helperRect.left, helperRect.top, shadowPaint)
                canvas?.drawRoundRect(helperRect, cornerRadius, cornerRadius, bgPaint)

            }
            Nationality.OTHER -> {
                if (cachedBitmap == null) {
                    cachedBitmap = createBlurredBitmap(shadowWidth, shadowHeight)
                }
                // The reverse path: from rightRect at 0 to leftRect at 1, where the OTHER label is
                // drawn.
                helperRect.set(rightRect.left - (rightRect.left - leftRect.left) * progress,
                        leftRect.top,
                        rightRect.right - (rightRect.right - leftRect.right) * progress,
                        leftRect.bottom)
                Logger.v("$tag , progress=$progress , state= ${state.value} , helperRect =${helperRect.toShortString()}")
                canvas?.drawBitmap(cachedBitmap!!, helperRect.left, helperRect.top, shadowPaint)
                canvas?.drawRoundRect(helperRect, cornerRadius, cornerRadius, bgPaint)
            }
        }
        // The selected label takes toIrEvaluator's colour and bold weight; the other label takes
        // toOtherEvaluator's colour and regular weight.
        textPaint.color = if (state == Nationality.IR) toIrEvaluator.interpolate(progress) else toOtherEvaluator.interpolate(progress)
        textPaint.typeface = if (state == Nationality.IR) FontUtils.boldTypeface(context) else FontUtils.regularTypeface(context)
        // The IR label is centred in rightRect and the OTHER label in leftRect, matching where the
        // highlight ends for each state.
        canvas?.drawText(Nationality.IR.namePersian, 0, Nationality.IR.namePersian.length, rightRect.centerX(), textY, textPaint)
        textPaint.color = if (state == Nationality.OTHER) toIrEvaluator.interpolate(progress) else toOtherEvaluator.interpolate(progress)
        textPaint.typeface = if (state == Nationality.OTHER) FontUtils.boldTypeface(context) else FontUtils.regularTypeface(context)
        canvas?.drawText(Nationality.OTHER.namePersian, 0, Nationality.OTHER.namePersian.length, leftRect.centerX(), textY, textPaint)
    }

    /**
     * Ignores the parent's specs and requests exactly width by height; toInt drops any fraction.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(width.toInt(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height.toInt(), MeasureSpec.EXACTLY))
    }

    /**
     * A repeated state returns early, so a running animation is not restarted. Otherwise state
     * changes first, so onDraw slides toward the new option. Without animation the animator is
     * cancelled and progress jumps to 1. The extra invalidate covers progress already being 1,
     * because setProgress then returns without redrawing.
     */
    fun setState(type: Nationality, animated: Boolean) {
        if (type == state) return
        state = type
        if (attached && animated) {
            startProgressAnimation()
        } else {
            cancelProgressAnimation()
            setProgress(1F)
            invalidate()
        }
    }
}
