/*
 * Presents a titled, disabled text field with a full-size button laid over it, so every tap on the
 * field reaches the button instead of the editor. The tap goes to the one listener stored by
 * setOnChanged or setOnClickListener, with this view as the argument. While setInputEnabled is
 * true, a Lottie animation at the left edge takes the place of the field's left icon. The shown
 * text comes from setModel or setHint, but getText returns only the last hint.
 */
package app.shop.ui

import analytics.disable
import analytics.gone
import analytics.setVisibleIf
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import form.FieldState
import ir.mimelin.android.widget.CustomEditText
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.horizontalMargin
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.MaterialComponentsStyles

class ProductInputView(override val ctx: Context, private val title: String, private val shopSection: Boolean) :
        TextFieldView2 {
    private val input: CustomEditText
    private var onClickListener: ((TextFieldView2) -> Unit)? = null
    private val button: MaterialButton
    private val layout: FrameLayout

    private val animationView: LottieAnimationView

    init {
        // The same dimension drives both the button height and its corner radius.
        val size = ctx.resources.getDimension(2131165281).toInt()
        button = MaterialComponentsStyles(ctx).button.unelevated {
            includeFontPadding = false
            setTextColor(color(2131099926))
            typeface = ResourcesCompat.getFont(context, 2131296263)
            textSize = 14f
            setText(2131951822)
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(2131099896)
            cornerRadius = size
            setHeight(context.resources.getDimension(2131165281).toInt())
            backgroundTintList = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                intArrayOf(
                    ContextCompat.getColor(context, 2131100776),
                    ContextCompat.getColor(context, 2131099823)
                )
            )
            // Overrides the ripple color set a few lines above, choosing it by shopSection.
            if (shopSection)
                setRippleColorResource(2131100739)
            else
                setRippleColorResource(2131099881)
            setOnClickListener {
                onButtonClick()
            }
        }
        // The editor stays disabled and is covered by the button, so it only displays the title,
        // the text and the icons.
        input = CustomEditText(ctx).apply {
            setTitle(this@ProductInputView.getTitle())
            setLeftIcon(2131231036)
            setup()
            setMaxLength(120)
            disable()
        }
        // The animation file depends on shopSection; it is scaled five times inside a 38 dp box,
        // loops forever at 2.5 times speed and starts hidden.
        animationView = ctx.view<LottieAnimationView> {
            if (shopSection)
                setAnimation(2131886088)
            else
                setAnimation(2131886086)
            setPadding(paddingLeft, dip(4), paddingRight, paddingBottom)
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            scaleX = 5f
            scaleY = 5f
            speed = 2.5f
            i()
            gone()
        }
        layout = ctx.frameLayout {
            add(input, lParams(matchParent, wrapContent, gravity = Gravity.CENTER) {
                bottomMargin = dip(3)
                horizontalMargin = dip(4)
            })
            // Added after the input with matchParent in both directions, so it covers the whole
            // field and takes its touches.
            add(button, lParams(matchParent, matchParent))
            add(animationView, lParams(dip(38), dip(38), gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL) {
                leftMargin = dip(8)
            })
        }
    }

    private var item: FieldState? = null
    private var loading = false

    /**
     * A true value shows the animation in place of the left icon; false hides it and puts the icon
     * back. The value is kept in loading.
     */
    override fun setInputEnabled(value: Boolean) {
        animationView.setVisibleIf(value)
        if (value) {
            animationView.u()
            input.setLeftIcon(null)
        } else {
            animationView.i()
            input.setLeftIcon(2131231036)
        }
        loading = value
    }

    private fun onButtonClick() {
        onClickListener?.invoke(this)
    }

    override fun setOnChanged(onClickListener: (TextFieldView2) -> Unit) {
        this.onClickListener = onClickListener
    }

    /** The same as [setOnChanged]: [listener] runs when the field is tapped. */
    override fun setOnClickListener(listener: (TextFieldView2) -> Unit) = setOnChanged(listener)

    override fun setIconRes(@DrawableRes icon: Int) {
        input.setRightIcon(icon)
    }

    /**
     * Shows the model's title, or empty text for null, and keeps the model for the model getter;
     * st is left unchanged.
     */
    override fun setModel(value: FieldState?) {
        input.setText(value?.title ?: "")
        item = value
    }

    override val model: FieldState?
        get() = item

    /**
     * Writes the hint as the field's actual text rather than as a hint, and stores it in st so
     * that getText returns it.
     */
    override fun setHint(value: String) {
        input.setText(value)
        st = value
    }

    fun getTitle(): String {
        return title
    }

    override val root: FrameLayout
        get() = layout

    private  var st = ""
    override fun getText(): String {
        return st
    }

}
