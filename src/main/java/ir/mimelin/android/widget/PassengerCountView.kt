/*
 * Lays out one 56dp-tall row: an icon at the right edge, a title with a subtitle beneath it to the
 * icon's left, and on the left a plus button, a hint label, the count and a minus button. Children
 * get fixed ids so that a series of ConstraintSet blocks in init can link them. Each block clones
 * the layout's current constraints, adds its own and applies them, so later blocks keep the
 * earlier ones. Taps on the two buttons go to the OnButtonClickListener, while setCount and
 * setValues refresh what is shown; the count itself is not stored here.
 */
package ir.mimelin.android.widget

import analytics.FontUtils
import analytics.dpToFloat
import analytics.dpToPx
import analytics.getColorCompat
import analytics.getDrawableCompat
import analytics.setDefaultSelectableBackground
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import ir.mimelin.android.R

class PassengerCountView(context: Context) : ConstraintLayout(context) {

    private val icon = ImageView(context).apply {
        // The fixed ids 2 to 8 on the children, with 1 on the layout itself, are what
        // ConstraintSet connects by, so they must stay distinct within this layout.
        this.id = 2
        this.scaleType = ImageView.ScaleType.FIT_CENTER
    }
    private val title = TextView(context).apply {
        this.id = 3
        this.typeface = FontUtils.getTypeface(context)
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        this.setTextColor(context.getColorCompat(R.color.nav_title))
        this.gravity = Gravity.RIGHT
        this.isSingleLine = true
    }
    private val subtitle = TextView(context).apply {
        this.id = 4
        this.typeface = FontUtils.getTypeface(context)
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        this.setTextColor(context.getColorCompat(R.color.nav_subtitle))
        this.gravity = Gravity.RIGHT
    }

    private val increaseButton = CountChangeButton(context).apply {
        this.id = 5
        // Both colors are button_stroke and setCount never changes them, so the plus button keeps
        // one look.
        this.setColors(R.color.button_stroke, R.color.button_stroke)
        this.setIcon(R.drawable.ic_plus)
    }

    private val decreaseButton = CountChangeButton(context).apply {
        this.id = 6
        // Starts in the same colors that setCount uses when the count equals its minimum.
        this.setColors(R.color.brand_secondary, R.color.brand_secondary)
        this.setIcon(R.drawable.ic_remove)
    }

    private val countText = HSTextView(context, R.font.wyekan_bd, 15f, R.color.on_primary).apply {
        this.id = 7
        // A 24dp minimum width keeps the count slot from narrowing for short numbers, which would
        // shift the minus button that is linked to its right.
        this.minWidth = dpToPx(24)
        this.gravity = Gravity.CENTER
    }

    private val hintText = HSTextView(context, R.font.wyekan_medium, 13f, R.color.on_primary).apply {
        this.id = 8
        this.gravity = Gravity.CENTER
        this.setText(R.string.change)
    }

    /**
     * Null until setOnButtonClickListener is called; taps made before then do nothing.
     */
    private var buttonClickListener: OnButtonClickListener? = null

    interface OnButtonClickListener {
        fun onIncrease()
        fun onDecrease()
    }

    /**
     * Shows count and recolors the icon and the minus button. It neither stores nor checks the
     * number, and the minus button stays clickable at min, so the listener has to keep the count
     * in range. For example, setCount(0) tints the icon danger and the minus button
     * brand_secondary; setCount(2, 1) tints the icon primary_variant and the minus button outline.
     */
    fun setCount(count: Int, min: Int = 0) {
        countText.text = count.toString()
        if (count == 0) {
            icon.setColorFilter(context.getColorCompat(R.color.danger))
        } else {
            icon.setColorFilter(context.getColorCompat(R.color.primary_variant))
        }
        if (count == min)
            decreaseButton.setColors(R.color.brand_secondary, R.color.brand_secondary)
        else
            decreaseButton.setColors(R.color.outline, R.color.outline)
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        this.buttonClickListener = listener
    }

    /**
     * -1 is the no-icon value: the icon view is set GONE and keeps whatever drawable it had. Any
     * other drawable id makes it visible again.
     */
    fun setValues(title: CharSequence, subtitle: CharSequence, @DrawableRes icon: Int = -1) {
        this.title.text = title
        this.subtitle.text = subtitle
        if (icon != -1) {
            this.icon.visibility = VISIBLE
            this.icon.setImageDrawable(context.getDrawableCompat(icon))
        } else
            this.icon.visibility = GONE
    }

    init {
        // id here and in the connects below is this layout's own id, so those edges attach to the
        // layout's sides.
        this.id = 1
        addView(icon, LayoutParams(dpToPx(24), dpToPx(24)))
        addView(title, LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT))
        addView(subtitle, LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT))
        addView(
            increaseButton,
            LayoutParams(dpToPx(24), dpToPx(24))
        )
        addView(
            decreaseButton,
            LayoutParams(dpToPx(24), dpToPx(24))
        )
        addView(
            countText,
            LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        )
        addView(
            hintText,
            LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        )

        ConstraintSet().apply {
            clone(this@PassengerCountView)
            // The subtitle shares the title's right edge and reaches to 16dp from the layout's
            // left edge, so with width 0 it spans the same stretch as the title.
            connect(
                subtitle.id,
                ConstraintSet.RIGHT,
                title.id,
                ConstraintSet.RIGHT,
                0
            )
            connect(subtitle.id, ConstraintSet.TOP, title.id, ConstraintSet.BOTTOM, 0)
            connect(
                subtitle.id,
                ConstraintSet.LEFT,
                id,
                ConstraintSet.LEFT,
                dpToPx(16)
            )
            connect(
                subtitle.id,
                ConstraintSet.BOTTOM,
                id,
                ConstraintSet.BOTTOM,
                0
            )
            applyTo(this@PassengerCountView)
        }

        ConstraintSet().apply {
            clone(this@PassengerCountView)
            // Width 0 on the title makes it stretch between its anchors, from 16dp off the
            // layout's left edge to 16dp left of the icon.
            connect(
                title.id,
                ConstraintSet.RIGHT,
                icon.id,
                ConstraintSet.LEFT,
                dpToPx(16)
            )
            connect(title.id, ConstraintSet.LEFT, id, ConstraintSet.LEFT, dpToPx(16))
            connect(title.id, ConstraintSet.TOP, id, ConstraintSet.TOP)
            applyTo(this@PassengerCountView)
        }

        ConstraintSet().apply {
            clone(this@PassengerCountView)
            // Top and bottom links to the layout center the 24dp icon vertically, 16dp in from the
            // right edge.
            connect(
                icon.id,
                ConstraintSet.RIGHT,
                id,
                ConstraintSet.RIGHT,
                dpToPx(16)
            )
            connect(icon.id, ConstraintSet.TOP, id, ConstraintSet.TOP)
            connect(icon.id, ConstraintSet.BOTTOM, id, ConstraintSet.BOTTOM)
            applyTo(this@PassengerCountView)
        }

        ConstraintSet().apply {
            clone(this@PassengerCountView)
            // The chain adds the link from the title's bottom to the subtitle's top on top of the
            // edges set above, and CHAIN_SPREAD spaces the two texts over the row's height.
            createVerticalChain(
                id,
                ConstraintSet.TOP,
                id,
                ConstraintSet.BOTTOM,
                intArrayOf(title.id, subtitle.id),
                null,
                ConstraintSet.CHAIN_SPREAD
            )
            applyTo(this@PassengerCountView)
        }

        ConstraintSet().apply {
            clone(this@PassengerCountView)
            // The left-side controls run increaseButton, hintText (8dp gap), countText (4dp gap),
            // decreaseButton (8dp gap). Each is tied to the layout's top and bottom with no
            // margin, so each sits centered vertically.
            connect(
                increaseButton.id,
                ConstraintSet.LEFT,
                id,
                ConstraintSet.LEFT,
                dpToPx(16)
            )
            connect(increaseButton.id, ConstraintSet.TOP, id, ConstraintSet.TOP, 0)
            connect(
                increaseButton.id,
                ConstraintSet.BOTTOM,
                id,
                ConstraintSet.BOTTOM,
                dpToPx(0)
            )
            applyTo(this@PassengerCountView)
        }

        ConstraintSet().apply {
            clone(this@PassengerCountView)
            connect(
                hintText.id,
                ConstraintSet.LEFT,
                increaseButton.id,
                ConstraintSet.RIGHT,
                dpToPx(8)
            )
            connect(hintText.id, ConstraintSet.TOP, id, ConstraintSet.TOP, 0)
            connect(
                hintText.id,
                ConstraintSet.BOTTOM,
                id,
                ConstraintSet.BOTTOM,
                dpToPx(0)
            )
            applyTo(this@PassengerCountView)
        }

        ConstraintSet().apply {
            clone(this@PassengerCountView)
            connect(
                countText.id,
                ConstraintSet.LEFT,
                hintText.id,
                ConstraintSet.RIGHT,
                dpToPx(4)
            )
            connect(countText.id, ConstraintSet.TOP, id, ConstraintSet.TOP, 0)
            connect(
                countText.id,
                ConstraintSet.BOTTOM,
                id,
                ConstraintSet.BOTTOM,
                dpToPx(0)
            )
            applyTo(this@PassengerCountView)
        }

        ConstraintSet().apply {
            clone(this@PassengerCountView)
            connect(
                decreaseButton.id,
                ConstraintSet.LEFT,
                countText.id,
                ConstraintSet.RIGHT,
                dpToPx(8)
            )
            connect(decreaseButton.id, ConstraintSet.TOP, id, ConstraintSet.TOP, 0)
            connect(
                decreaseButton.id,
                ConstraintSet.BOTTOM,
                id,
                ConstraintSet.BOTTOM,
                dpToPx(0)
            )
            applyTo(this@PassengerCountView)
        }

        // The buttons only report taps; the number shown does not change until setCount is called.
        increaseButton.setOnClickListener {
            buttonClickListener?.onIncrease()
        }

        decreaseButton.setOnClickListener {
            buttonClickListener?.onDecrease()
        }
    }

    /**
     * Height is always 56dp whatever the parent asks; the width spec is passed through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(dpToPx(56), MeasureSpec.EXACTLY)
        )
    }

    /**
     * Draws its own content, a thin rounded outline and a tinted icon, both sized in onMeasure and
     * colored through setColors.
     */
    class CountChangeButton(context: Context) : View(context) {
        private var icon: Drawable? = null

        @ColorInt
        private var backgroundColor: Int = context.getColorCompat(R.color.button_stroke)

        @ColorInt
        private var iconColor: Int = context.getColorCompat(R.color.nav_background_color)
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val bounds = RectF()
        private var iconBounds = Rect()

        init {
            // Any exception from the background helper is ignored, and isClickable is then not
            // reached here; View.setOnClickListener, called on both buttons in PassengerCountView,
            // also turns clickable on.
            try {
                setDefaultSelectableBackground()
                isClickable = true
            } catch (ex: Exception) {
            }
        }

        override fun onDraw(canvas: Canvas?) {
            // The single Paint is reused, so it is set up on every draw; the 2f stroke is in
            // pixels, not dp.
            paint.color = backgroundColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 2f
            // SRC_ATOP tints only the icon's non-transparent pixels. Its bounds are applied here
            // so that a drawable newly set by setIcon is placed before drawing.
            icon?.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
            icon?.bounds = iconBounds
            // The outline spans 20dp with a 16dp corner radius, more than half its side, so it is
            // drawn as a circle.
            canvas?.drawRoundRect(bounds, dpToFloat(16), dpToFloat(16), paint)
            if (canvas != null) {
                icon?.draw(canvas)
            }
        }

        /**
         * The view is always a 32dp square whatever the specs. The outline rectangle (6 to 26dp)
         * and the icon box (8 to 24dp, 16dp wide) are both centered on 16dp, the middle of that
         * square.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(dpToPx(32), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dpToPx(32), MeasureSpec.EXACTLY)
            )
            bounds.set(
                dpToFloat(6),
                dpToFloat(6),
                dpToFloat(26),
                dpToFloat(26)
            )
            iconBounds.set(
                dpToPx(8),
                dpToPx(8),
                dpToPx(24),
                dpToPx(24)
            )
        }

        /**
         * Both colors are resolved once here and invalidate redraws with them; iconColorRes falls
         * back to icon_default when omitted.
         */
        fun setColors(
            @ColorRes backgroundRes: Int,
            @ColorRes iconColorRes: Int = R.color.icon_default
        ) {
            this.backgroundColor = context.getColorCompat(backgroundRes)
            this.iconColor = context.getColorCompat(iconColorRes)
            invalidate()
        }

        fun setIcon(@DrawableRes iconRes: Int) {
            this.icon = context.getDrawableCompat(iconRes)
            invalidate()
        }
    }
}
