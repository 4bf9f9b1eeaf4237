/*
 * A product page's bottom bar: it shows the unit or total price, a struck-through old price and a
 * discount badge, plus a cart button, a quantity stepper (ChangeNumberView), a compact count
 * button and a continue button. The caller feeds it prices through setValue and quantities through
 * setProductNumber. Taps go back out through onBuyClickListener and onContinueListener. Two
 * coroutine jobs collapse the stepper after two seconds into either the cart button (count zero)
 * or the count button plus continue button, and showNumberOrCart is the single place that chooses
 * between those two layouts.
 */
package ir.mimelin.android.ui.shop.fragments.product

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.transition.TransitionManager

import com.google.android.material.button.MaterialButton

import ir.mimelin.android.R

import extensions.setBackgroundColorRes
import extensions.setTextColorRes

import analytics.FontUtils
import analytics.PriceFormatter
import utils.beGone
import utils.beVisible
import utils.disable

import views.typical

import widgets.mkButton

import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.verticalGuideline
import splitties.views.dsl.core.add
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.MaterialComponentsStyles
import splitties.views.existingOrNewId

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built only in code, with two callbacks: onBuyClickListener gets true for an increment and false
 * otherwise, and onContinueListener fires from the continue button.
 */
@SuppressLint("ViewConstructor")
class BuyBottomView(
    ctx: Context,
    private val onBuyClickListener: (isIncrement: Boolean) -> Unit,
    private val onContinueListener: () -> Unit
) : ConstraintLayout(ctx) {

    /**
     * Delayed collapse started after a quantity update; replaced whenever a new update arrives.
     */
    private var refreshJob: Job? = null
    /**
     * Delayed collapse started when the count button opens the stepper; the stepper callback
     * cancels it so that refreshJob takes over.
     */
    private var numberViewJob: Job? = null
    /**
     * Last quantity reported through setProductNumber; zero means showNumberOrCart shows the cart
     * button.
     */
    private var number = 0
    private val cartButton: MaterialButton
    /**
     * Makes the first non-zero quantity show its final layout at once instead of after the
     * two-second delay.
     */
    private var isFirstSetup = true

    /**
     * Kotlin runs init blocks and property initializers in source order, so cartButton is assigned
     * here before the views declared below exist.
     */
    init {
        val buttonCornerRadius = ctx.resources.getDimension(2131165281).toInt()
        cartButton = MaterialComponentsStyles(ctx).button.filledUnelevated {
            id = View.NO_ID
            includeFontPadding = false
            setTextColor(context.color(R.color.uiWhite))
            typeface = ResourcesCompat.getFont(context, 2131296263)
            textSize = 14F
            setText(2131951703)
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(2131099896)
            cornerRadius = buttonCornerRadius
            setHeight(context.resources.getDimension(2131165281).toInt())
            // Gives the button one tint while enabled and another once setUnavailableStatus
            // disables it.
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                ),
                intArrayOf(
                    ContextCompat.getColor(context, 2131100738),
                    ContextCompat.getColor(context, 2131099823)
                )
            )
        }
    }

    /**
     * Old price, struck through and placed to the left of the discount badge.
     */
    private val oldPriceView: TextView = textView {
        typeface = FontUtils.mainTypeface(context)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        setTextColorRes(R.color.uiGrayDark)
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
    private val priceView: TextView = textView {
        setTextColorRes(R.color.uiGrayDark)
        typeface = FontUtils.mainTypeface(context)
        textSize = 14F
    }

    /**
     * Rounded badge whose text setValue builds from the discount percentage.
     */
    private val discountView: TextView = textView {
        setTextColorRes(R.color.uiWhite)
        typical()
        setPadding(dip(8), dip(2), dip(8), dip(2))
        minWidth = dip(16)
        textSize = 10f
        typeface = FontUtils.emphasisTypeface(context)

        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(Color.parseColor("#FF6E77"))
        gradientDrawable.cornerRadius = context.resources.displayMetrics.density * 16F
        background = gradientDrawable
    }

    /**
     * Shows the current count; starts hidden and appears only in the non-zero branch of
     * showNumberOrCart.
     */
    private val numberButton: MaterialButton =
        ctx.mkButton(
            2131952236, R.color.uiWhite, 2131296263, 16F,
            cornerRadius = dip(20),
            backgroundColorRes = 2131100738,
            strokeColor = ContextCompat.getColorStateList(ctx, 2131100738)
        ).apply {
            setPadding(0, 0, 0, 0)
            gravity = Gravity.CENTER
            beGone()
        }

    /**
     * Hidden until showNumberOrCart finds a non-zero count; setValue may relabel it.
     */
    private val continueButton: MaterialButton = run {
        val buttonCornerRadius = ctx.resources.getDimension(2131165281).toInt()
        MaterialComponentsStyles(ctx).button.filledUnelevated {
            id = View.NO_ID
            includeFontPadding = false
            setTextColor(context.color(2131100738))
            typeface = ResourcesCompat.getFont(context, 2131296264)
            textSize = 14F
            setText(2131951912)
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(2131100739)
            cornerRadius = buttonCornerRadius
            setHeight(context.resources.getDimension(2131165281).toInt())
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                ),
                intArrayOf(
                    ContextCompat.getColor(context, 2131100776),
                    ContextCompat.getColor(context, 2131099823)
                )
            )
        }.apply {
            beGone()
        }
    }

    /**
     * Each stepper tap reports the direction, switches to loading and cancels the pending
     * collapse, so the layout waits for the next setProductNumber.
     */
    private val numberView = ChangeNumberView(ctx) { isIncrement, _ ->
        onBuyClickListener(isIncrement)
        TransitionManager.beginDelayedTransition(this)
        showLoading()
        numberViewJob?.cancel()
    }.apply {
        beGone()
    }

    /**
     * Must stay below the view properties, because it wires and positions views that only exist
     * once their initializers have run.
     */
    init {
        setBackgroundColor(Color.parseColor("#F5F8FF"))
        // The cart button always asks for an increment; showLoading runs first, so the stepper
        // appears before the caller replies.
        cartButton.setOnClickListener {
            showLoading()
            onBuyClickListener(true)
        }
        // Reopens the stepper without loading; it collapses again after two seconds unless a
        // stepper tap cancels that.
        numberButton.setOnClickListener {
            TransitionManager.beginDelayedTransition(this)
            it.beGone()
            startNumberViewJob()
        }

        // The cart button stretches from the start margin to this mid-width guideline, so it fills
        // about the left half.
        val guideline = verticalGuideline(percent = 0.5F)
        continueButton.setOnClickListener {
            onContinueListener()
        }

        // One-pixel-high divider along the top edge.
        add(textView { setBackgroundColorRes(R.color.uiGrayVeryLight) }, lParams(matchParent, dip(1)) {
            topToTop = PARENT_ID
        })
        add(oldPriceView, lParams(wrapContent, wrapContent) {
            endToStart = discountView.existingOrNewId
            marginEnd = dip(2)
            bottomToBottom = discountView.existingOrNewId
        })
        add(priceView, lParams(wrapContent, wrapContent) {
            bottomToBottom = PARENT_ID
            bottomMargin = dip(16)
            endToEnd = PARENT_ID
            marginEnd = dip(16)
        })

        // Stacks the badge 4dp above the price at the end side, and the old price lines up with
        // the badge's bottom.
        add(discountView, lParams(wrapContent, wrapContent) {
            endToEnd = PARENT_ID
            marginEnd = dip(16)
            bottomToTop = priceView.existingOrNewId
            bottomMargin = dip(4)
        })
        add(
            cartButton,
            lParams(0, wrapContent) {
                startToStart = PARENT_ID
                marginStart = dip(16)
                bottomToBottom = PARENT_ID
                bottomMargin = dip(16)
                endToStart = guideline.existingOrNewId
                marginEnd = dip(16)
            })
        // The stepper, count button and continue button all sit at the start edge and are centred
        // vertically; visibility decides which of them shows.
        add(
            numberView,
            lParams(dip(180), dip(44)) {
                startToStart = PARENT_ID
                marginStart = dip(16)
                bottomToBottom = PARENT_ID
                topToTop = PARENT_ID
            })
        add(
            numberButton,
            lParams(dip(40), dip(40)) {
                startToStart = PARENT_ID
                marginStart = dip(16)
                bottomToBottom = PARENT_ID
                topToTop = PARENT_ID
                dimensionRatio = "1:1"
            })
        add(
            continueButton,
            lParams(wrapContent, wrapContent) {
                startToEnd = numberButton.existingOrNewId
                marginStart = dip(4)
                bottomToBottom = numberButton.existingOrNewId
                topToTop = numberButton.existingOrNewId
            })
    }

    /**
     * Forwards the limit to the stepper before storing it.
     */
    var maxNumber: Int = 0
        set(value) {
            numberView.setMaxNumber(value)
            field = value
        }

    /**
     * Unit prices captured by the first setValue call; setProductNumber multiplies them by the
     * count.
     */
    private var storedBasePrice: Long = 0
    private var storedDiscountedPrice: Long = 0
    private var storedDiscountPercentage: Int = 0
    private var specialField: Boolean = false
    private var deliveryFlag: Boolean = false

    /**
     * Special products never show the stepper; otherwise it replaces all three buttons.
     */
    private fun showLoading() {
        if (specialField)
            return

        TransitionManager.beginDelayedTransition(this)
        numberView.beVisible()
        // Posting puts the loading call after the pending layout pass of the view that was just
        // made visible.
        numberView.post {
            numberView.setIsLoading(true)
        }
        cartButton.beGone()
        continueButton.beGone()
        numberButton.beGone()
    }

    fun getNumber(): Int = number

    /**
     * Cancels any earlier collapse, so only the latest quantity update schedules one, two seconds
     * later on the main thread.
     */
    private fun startJob() {
        refreshJob?.cancel()
        refreshJob = CoroutineScope(Dispatchers.Main).launch {
            delay(2000)
            showNumberOrCart()
        }
    }

    /**
     * Only stores the value; the views are not updated.
     */
    fun setNumber(number: Int) {
        this.number = number
    }

    /**
     * The jobs run in scopes not tied to the view, so they are cancelled here to keep them from
     * touching detached views.
     */
    override fun onDetachedFromWindow() {
        refreshJob?.cancel()
        numberViewJob?.cancel()
        super.onDetachedFromWindow()
    }

    private fun startNumberViewJob() {
        numberViewJob?.cancel()
        numberButton.beGone()
        cartButton.beGone()
        continueButton.beGone()
        numberView.beVisible()
        numberView.setIsLoading(false)
        // Waits off the main thread, then switches to Main, because views may only be changed
        // there.
        numberViewJob = CoroutineScope(Dispatchers.Default).launch {
            delay(2000)
            withContext(Dispatchers.Main) {
                showNumberOrCart()
            }
        }
    }

    private fun showNumberOrCart() {
        TransitionManager.beginDelayedTransition(this)
        numberView.beGone()
        if (number == 0) {
            cartButton.beVisible()
            continueButton.beGone()
            numberButton.beGone()

        } else {
            continueButton.beVisible()
            numberButton.beVisible()
            cartButton.beGone()
        }
    }

    fun setCartButtonText(@StringRes stringRes: Int) = cartButton.setText(stringRes)

    /**
     * Special products only relabel the cart button once the count is positive. -10 re-shows the
     * layout for the stored count without changing it; any other value becomes the new count.
     */
    fun setProductNumber(number: Int, isLoading: Boolean) {
        if (specialField) {
            if (number > 0) {
                cartButton.setText(R.string.shop_cart)
            }
            return
        }
        numberView.setIsLoading(isLoading)
        if (number == -10) {
            showNumberOrCart()
        } else {
            setNumber(number)
            if (number == 0) {
                showNumberOrCart()
            } else {
                // Totals come from the stored unit prices: a unit price of 90000 with a count of 3
                // gives 270000, and the base price is multiplied the same way.
                val price = storedDiscountedPrice * number
                val oldPrice = storedBasePrice * number
                setValue(
                    price, oldPrice, storedDiscountPercentage,
                    number, specialField, deliveryFlag
                )

                numberView.setProductCount(number)
                numberButton.text = number.toString()
                // Later updates keep the stepper visible for two seconds before collapsing.
                if (isFirstSetup) {
                    showNumberOrCart()
                    isFirstSetup = false
                } else {
                    startJob()
                }
            }
        }
    }

    /**
     * Disables the button, which also switches it to its disabled tint.
     */
    fun setUnavailableStatus() {
        cartButton.disable()
        cartButton.text = context.getString(R.string.shop_status_unavailable)
    }

    /**
     * discountedPrice comes first and basePrice second; setProductNumber passes them in that
     * order.
     */
    fun setValue(
        discountedPrice: Long,
        basePrice: Long,
        discountPercentage: Int,
        number: Int = 1,
        hasSpecialField: Boolean,
        hasDelivery: Boolean
    ) {
        specialField = hasSpecialField
        deliveryFlag = hasDelivery
        // Only the first call with a non-zero base price stores unit prices, so the totals passed
        // in later by setProductNumber do not overwrite them.
        if (storedBasePrice == 0L) {
            storedBasePrice = basePrice
            storedDiscountedPrice = discountedPrice
            storedDiscountPercentage = discountPercentage
        }

        // A zero discount hides the badge and the old price; no branch here shows them again.
        if (discountPercentage == 0) {
            oldPriceView.beGone()
            discountView.beGone()
        }
        // The percent sign comes first, so a discount of 15 reads "% 15".
        discountView.text = String.format("%s %s", "%", discountPercentage.toString())
        priceView.text = PriceFormatter.styledPrice(
            PriceFormatter.formatPrice(discountedPrice),
            context.getString(R.string.toman),
            ContextCompat.getColor(context, 2131099783),
            ContextCompat.getColor(context, 2131099795),
            FontUtils.emphasisTypeface(context),
            FontUtils.emphasisTypeface(context),
            20F,
            12F
        )
        oldPriceView.text = PriceFormatter.formatAmount(basePrice)
        // A special product stops both pending collapses, so the layout stays as it is.
        if (hasSpecialField) {
            refreshJob?.cancel()
            numberViewJob?.cancel()
            cartButton.setText(R.string.shop_buy)
        }
       // The continue button is relabelled only for products that are neither special nor
       // delivered.
       if (!hasSpecialField && !hasDelivery) continueButton.setText(R.string.shop_buy)
    }
}
