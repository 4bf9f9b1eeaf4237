/*
 * A rounded, bordered quantity stepper: a plus button, a centered count slot and a minus button,
 * laid out right to left. Clicking a button does not change the count. It switches the count slot
 * to a looping Lottie animation and passes the direction to onNumberChangeListener, so that
 * listener must be set before the first click. The caller then pushes the new value with
 * setProductCount and ends the wait with setInLoading(false). The number setter keeps the minus
 * icon in step with the value, showing a delete icon at one or below.
 */
package ir.mimelin.android.widget

import analytics.basicTypeface
import analytics.getColor
import analytics.setVisibleIf
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.appbar.iconButton
import colors.color
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import ir.mimelin.android.R
import styling.styleTextView
import viewdsl.viewFactory
import viewdsl.wrapCtxIfNeeded

@SuppressLint("ViewConstructor")
class AddProductCount(context: Context) : LinearLayout(context) {

    /**
     * The setter swaps only the minus icon, and countText is refreshed by setProductCount, not
     * here. For example, 2 gives the remove-circle icon, while 1, 0 or a negative value gives the
     * delete icon. Both are tinted with the resource resolved from the theme's colorPrimary.
     */
    var number = 0
        set(value) {
            minusButton.let {
                if (value <= 1) {
                    val typedValue = TypedValue()
                    it.context.theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
                    it.setIconTintResource(typedValue.resourceId)
                    it.setIconResource(R.drawable.ic_delete)
                } else {
                    it.setIconResource(R.drawable.ic_remove_circle)
                    val typedValue = TypedValue()
                    it.context.theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
                    it.setIconTintResource(typedValue.resourceId)
                }
            }

            field = value
            this.invalidate()
        }
    var maxNumber: Int = -1

    val plusButton = context.iconButton(R.drawable.ic_add_circle, text_color = R.color.color_status_bar).apply {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
        setIconTintResource(typedValue.resourceId)
    }

    /**
     * Starts out showing "0" because number is still 0 when this initializer runs. Its text color
     * is the resource resolved from the theme's colorPrimary.
     */
    val countText: TextView = (this.context.viewFactory.create(TextView::class.java, this.context.wrapCtxIfNeeded(0)) as TextView).apply {
        id = View.NO_ID
        styleTextView(this)
        typeface = basicTypeface(context)
        textSize = 18f
        text = number.toString()

        val typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
        setTextColor(color(this.context, typedValue.resourceId))
    }
    /**
     * Receives true from the plus button and false from the minus button, along with this view, so
     * the handler can call setProductCount and setInLoading on it.
     */
    lateinit var onNumberChangeListener: (add: Boolean, countView: AddProductCount) -> Unit
    val minusButton = context.iconButton(R.drawable.ic_delete, text_color = R.color.color_status_bar).apply {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
        setIconTintResource(typedValue.resourceId)
    }

    // Shows the loading animation in place of the count while a change is pending
    fun setInLoading(isLoading: Boolean) {
        // The text and the animation share one centered slot in countContainer, so their
        // visibility is toggled opposite to each other.
        loadingView.setVisibleIf(isLoading)
        countText.setVisibleIf((!isLoading))
        if (!isLoading) {
            loadingView.i()
        } else {
            loadingView.u()
        }
    }

    /**
     * Plays at 2.5x speed, repeats forever and is scaled up five times inside its 38dp box.
     */
    val loadingView: LottieAnimationView = (this.context.viewFactory.create(LottieAnimationView::class.java, this.context.wrapCtxIfNeeded(0)) as LottieAnimationView).apply {
        id = View.NO_ID
        setAnimation(R.raw.loading_dots)
        speed = 2.5f
        repeatCount = LottieDrawable.INFINITE
        i()
        scaleX = 5f
        scaleY = 5f
    }

    /**
     * Stacks the 32dp text and the 38dp animation, both centered, in one FrameLayout, so toggling
     * visibility swaps them in place without shifting the buttons.
     */
    val countContainer = FrameLayout(this.context.wrapCtxIfNeeded(0)).apply {
        id = View.NO_ID
        addView(countText, FrameLayout.LayoutParams(
                (32 * this.context.resources.displayMetrics.density).toInt(),
                (32 * this.context.resources.displayMetrics.density).toInt()).apply {
            gravity = Gravity.CENTER
        })
        addView(loadingView, FrameLayout.LayoutParams(
                (38 * this.context.resources.displayMetrics.density).toInt(),
                (38 * this.context.resources.displayMetrics.density).toInt()).apply {
            gravity = Gravity.CENTER
        })
    }

    init {
        // With RTL direction the first child added sits at the right, so plus ends up on the right
        // and minus on the left. marginStart and marginEnd follow that direction too.
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        background = (GradientDrawable().apply {
            setColor(this@AddProductCount.getColor(R.color.color_windows_bg))
            setStroke((1 * context.resources.displayMetrics.density).toInt(), ContextCompat.getColor(context, R.color.color_border))
            cornerRadius = 10 * context.resources.displayMetrics.density
        })

        minusButton.setOnClickListener {
            setInLoading(true)
            onNumberChangeListener.invoke(false, this@AddProductCount)
        }
        plusButton.setOnClickListener {
            setInLoading(true)
            onNumberChangeListener.invoke(true, this@AddProductCount)
        }

        // Sizes are dp converted to pixels. At density 2, the 32dp buttons are 64px, the 38dp slot
        // is 76px and the 8dp outer margins are 16px.
        addView(plusButton, LinearLayout.LayoutParams(
                (32 * context.resources.displayMetrics.density).toInt(),
                (32 * context.resources.displayMetrics.density).toInt()).apply {
            gravity = Gravity.CENTER_VERTICAL
            marginStart = (8 * context.resources.displayMetrics.density).toInt()
        })
        addView(countContainer, LinearLayout.LayoutParams(
                (38 * context.resources.displayMetrics.density).toInt(),
                (38 * context.resources.displayMetrics.density).toInt()).apply {
            gravity = Gravity.CENTER_VERTICAL
        })
        addView(minusButton, LinearLayout.LayoutParams(
                (32 * context.resources.displayMetrics.density).toInt(),
                (32 * context.resources.displayMetrics.density).toInt()).apply {
            gravity = Gravity.CENTER_VERTICAL
            marginEnd = (8 * context.resources.displayMetrics.density).toInt()
        })
    }

    /**
     * Updates both the minus icon, through the number setter, and the displayed text. Use this
     * rather than assigning number directly.
     */
    fun setProductCount(number: Int) {
        this.number = number
        countText.text = number.toString()
    }

}
