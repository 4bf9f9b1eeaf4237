/*
 * Paints an optional arrow drawable on top of the button's normal rendering, and recomputes the
 * arrow's bounds on each size change.
 */
package ir.mimelin.android.widget.bannerslider

import analytics.ResourceUtils
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import ir.mimelin.android.widget.HSButton

/** @suppress */
class ArrowButton protected constructor() : HSButton(null, 0, 0) {
    @JvmField
    var arrowDrawable: Drawable? = null

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The arrow is drawn after super, so it sits over the button content.
        if (canvas != null && this.arrowDrawable != null)
            this.arrowDrawable!!.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Example: if dpToPx(16) returns 32 and h is 96, top is (96-32)/2 = 32 and bottom is 64.
        if (this.arrowDrawable != null) {
            // 16dp square, vertically centred, starting 16dp from the left edge
            this.arrowDrawable!!.setBounds(ResourceUtils.dpToPx(16), (h - ResourceUtils.dpToPx(16)) / 2, ResourceUtils.dpToPx(32), ResourceUtils.dpToPx(16) + (h - ResourceUtils.dpToPx(16)) / 2)
        }

    }
}
