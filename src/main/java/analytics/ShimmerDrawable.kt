/*
 * Draws an image placeholder: a light grey rounded rectangle with the shimmer library's animated
 * drawable painted inside the same rounded shape. ShimmerParams wraps an alpha-highlight Shimmer
 * made by its Builder, and setShimmerParams hands it to the inner drawable. Bounds must be set
 * before drawing, because onBoundsChange sizes both the grey rectangle and the clip path. The
 * inner drawable's redraw and scheduling requests pass through this drawable's callback methods to
 * whatever view hosts it.
 */
package analytics

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.facebook.shimmer.Shimmer

/** Shimmer settings for [ShimmerDrawable]; built like the shimmer library's alpha highlight. */
class ShimmerParams private constructor(val shimmer: Shimmer) {

    class Builder {
        /**
         * Each setter returns this Builder, so calls chain and build wraps the result.
         */
        private val builder = Shimmer.AlphaHighlightBuilder()

        fun setBaseAlpha(alpha: Float) = apply { builder.setBaseAlpha(alpha) }
        fun setHighlightAlpha(alpha: Float) = apply { builder.setHighlightAlpha(alpha) }
        fun setAutoStart(autoStart: Boolean) = apply { builder.setAutoStart(autoStart) }
        fun build() = ShimmerParams(builder.build())
    }
}

/**
 * An image placeholder: a light grey rounded rectangle (corner radii [radiusX], [radiusY] in
 * pixels) with a moving shimmer over it, drawn by the shimmer library's drawable.
 */
class ShimmerDrawable(private val radiusX: Float, private val radiusY: Float) : Drawable(), Drawable.Callback {

    /**
     * Registering this drawable as the callback routes the shimmer's animation frames to
     * invalidateDrawable below. Without it, the host view would not redraw.
     */
    private val shimmer = com.facebook.shimmer.ShimmerDrawable().also { it.callback = this }
    private val basePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xE6, 0xE6, 0xE6) }
    private val rect = RectF()
    /**
     * Rebuilt on each bounds change and used to clip the shimmer to the rounded corners.
     */
    private val clip = Path()

    fun setShimmerParams(params: ShimmerParams) = shimmer.setShimmer(params.shimmer)

    fun startShimmer() = shimmer.startShimmer()

    fun stopShimmer() = shimmer.stopShimmer()

    /**
     * Until this runs, the rectangle and the clip path are empty and nothing visible is drawn.
     */
    override fun onBoundsChange(bounds: Rect) {
        shimmer.bounds = bounds
        rect.set(bounds)
        clip.reset()
        clip.addRoundRect(rect, radiusX, radiusY, Path.Direction.CW)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(rect, radiusX, radiusY, basePaint)
        // Saving and restoring to this count keeps the clip from affecting later drawing on the
        // same canvas.
        val save = canvas.save()
        canvas.clipPath(clip)
        shimmer.draw(canvas)
        canvas.restoreToCount(save)
    }

    override fun setAlpha(alpha: Int) {
        basePaint.alpha = alpha
        shimmer.alpha = alpha
    }

    /**
     * Only the grey base takes the filter; the shimmer is drawn unfiltered.
     */
    override fun setColorFilter(colorFilter: ColorFilter?) {
        basePaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * Each request from the inner drawable is repeated as this drawable's own, so it reaches the
     * host.
     */
    override fun invalidateDrawable(who: Drawable) = invalidateSelf()

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) = scheduleSelf(what, `when`)

    override fun unscheduleDrawable(who: Drawable, what: Runnable) = unscheduleSelf(what)
}
