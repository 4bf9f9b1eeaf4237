/*
 * Shows an integer in a small white circle with a thin outline, layered over an ArcView in a
 * FrameLayout; setNumber replaces the label text.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.FrameLayout
import ir.mimelin.android.R
import splitties.resources.color
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.textView
import utils.colorResolver

class NumberView(context: Context) : FrameLayout(context) {

    /**
     * Declared before init, which adds it to the inner circle; Kotlin runs property initialisers
     * and init blocks in source order, so the label must already exist. It starts as 1.
     */
    private val label =
            textView {
                text = "1"
                this.textSize = 12f;
                setTextColor(color(R.color.colorControlNormal))
            }

    fun setNumber(number: Int) {
        label.text = number.toString()
    }

    init {
        // ArcView is added first, at 25 by 25 density-scaled pixels, so it draws beneath the
        // circle; gravity -1 leaves FrameLayout's default top-start placement.
        addView(ArcView(context), LayoutParams(
                (25 * context.resources.displayMetrics.density).toInt(),
                (25 * context.resources.displayMetrics.density).toInt()
        ).apply { gravity = -1 })

        frameLayout {
                    // A radius of 50 times density is more than half of the 21-unit circle, and
                    // GradientDrawable limits it to half the shorter side, which yields a full
                    // circle.
                    val radius = this.context.resources.displayMetrics.density * 50f
                    val strokeW = (1 * this.context.resources.displayMetrics.density).toInt()
                    background = GradientDrawable().apply {
                        cornerRadius = radius
                        setStroke(strokeW, colorResolver(R.color.colorControlNormal))
                        setColor(Color.WHITE)
                    }
                    addView(label, LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                            .apply {
                                gravity = Gravity.CENTER
                            })
                }
                .run {
                    // frameLayout only builds the circle; run adds it here, centred, at 21 by 21
                    // density-scaled pixels.
                    this@NumberView.addView(this, LayoutParams(
                            (21 * context.resources.displayMetrics.density).toInt(),
                            (21 * context.resources.displayMetrics.density).toInt()
                    ).apply { gravity = Gravity.CENTER })
                }


    }
}
