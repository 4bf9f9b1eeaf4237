/*
 * Builds a row of two equal-width text sides and keeps the chosen one in rightSelected. A tap goes
 * through select, which ignores the side that is already chosen. It then redraws through
 * updateView and only then tells the listener, so the listener runs after the new look is set.
 * updateView reads the colours on each call, so it can be re-run at any time. The outline is
 * separate and appears only after setImageDrawableBackground is called.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import analytics.FontUtils

/**
 * A two-sided switch (right / left). The selected side is drawn on [activeColor] with its text in
 * [inactiveColor]; the other side is plain. Tapping a side selects it and reports `true` for the
 * right side, `false` for the left one. [rightSelected] is the starting side.
 */
class CustomToggleView @JvmOverloads constructor(
    context: Context,
    @ColorRes private val activeColor: Int,
    @ColorRes private val inactiveColor: Int,
    private var rightSelected: Boolean = true,
) : LinearLayout(context) {

    private var listener: ((Boolean) -> Unit)? = null
    /**
     * 8dp in pixels, e.g. 16px at density 2.0, shared by the outline and the chosen side's fill.
     */
    private val radius = 8 * resources.displayMetrics.density

    private val leftView = side()
    private val rightView = side()

    init {
        orientation = HORIZONTAL
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // Width 0 with weight 1 splits the row evenly between the two sides; the left side is
        // added first.
        addView(leftView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        leftView.setOnClickListener { select(false) }
        rightView.setOnClickListener { select(true) }
        updateView()
    }

    private fun side() = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 13f
        typeface = FontUtils.medium(context)
        // 10dp truncated to whole pixels, with half of it between icon and text, e.g. 20px and
        // 10px at density 2.0.
        val pad = (10 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        compoundDrawablePadding = pad / 2
    }

    /** Whether the right side is the selected one. */
    val isRightSelected: Boolean get() = rightSelected

    private fun select(right: Boolean) {
        // Re-tapping the chosen side neither redraws nor calls the listener.
        if (right == rightSelected) return
        rightSelected = right
        updateView()
        listener?.invoke(right)
    }

    fun setOnItemClickListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    fun setRightTitle(title: String) {
        rightView.text = title
    }

    fun setLeftTitle(title: String) {
        leftView.text = title
    }

    fun setRightIcon(@DrawableRes icon: Int) = rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)

    fun setLeftIcon(@DrawableRes icon: Int) = leftView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)

    /** The rounded outline around both sides. */
    fun setImageDrawableBackground() {
        background = GradientDrawable().apply {
            cornerRadius = radius
            // The stroke width is the density truncated to whole pixels but never below 1: density
            // 0.75 gives 1px, and 2.75 gives 2px.
            setStroke((resources.displayMetrics.density).toInt().coerceAtLeast(1), ContextCompat.getColor(context, activeColor))
        }
    }

    /** Redraws both sides for the current selection. */
    fun updateView() {
        val active = ContextCompat.getColor(context, activeColor)
        val inactive = ContextCompat.getColor(context, inactiveColor)
        // Exactly one side is paired with true and gets the rounded active fill and full alpha.
        // The other side loses its background and drops to 0.6 alpha, while both keep the inactive
        // text colour.
        listOf(rightView to rightSelected, leftView to !rightSelected).forEach { (view, selected) ->
            view.background = if (selected) GradientDrawable().apply {
                cornerRadius = radius
                setColor(active)
            } else null
            view.setTextColor(inactive)
            view.alpha = if (selected) 1f else 0.6f
        }
    }

    fun initView() = updateView()

    fun initViews() = updateView()
}
