/*
 * Builds, in code, a scrollable checkout form with a title, a styled price prompt, preset amount
 * chips, a numeric price field, a three-option period radio group, a dashed divider, an info text,
 * a credit row, two switches and activate/deactivate buttons. Every view is created in init and
 * stacked into one right-to-left vertical layout held by root. Callers wire behaviour through the
 * CheckoutView overrides. Chip clicks write into the price field, radio checks pass through
 * selectChip into selectedType, and the two switches feed private flags that isRecurrent and
 * isCreditEnabled read back. Callbacks fire only after the matching setOn method has registered
 * them.
 */
package app.shop.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import analytics.FontUtils
import analytics.PriceFormatter
import analytics.ResourceUtils
import analytics.disable
import analytics.enable
import analytics.getString2
import analytics.setGone
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.appbar.buttonCornerRadius
import app.appbar.createButton
import colors.ColorResolver
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.PriceChipGroup
import ir.mimelin.android.widget.SpannableTextView
import splitties.dimensions.dip
import splitties.views.dsl.core.horizontalLayout
import splitties.views.dsl.core.scrollView
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.dsl.material.MaterialComponentsStyles
import styles.ViewStyler2

/**
 * Holds the form's views plus four mutable flags. Each view field is assigned exactly once in
 * init, and the overrides below only read, restyle or rewire those views.
 */
class PriceFormView(ctx: Context) : CheckoutView {
    override val ctx: Context = ctx

    /**
     * Set only by setRecurrentEnabled. It is read at click time and passed to the activate
     * callback, and it decides whether setRecurrentEnabled relabels the activate button or hides
     * the deactivate button.
     */
    private var recurrent = false
    /**
     * Period in days taken from the checked radio's tag (1, 7 or 30). It stays 0 until selectChip
     * runs, and getSelectedChip returns it unchanged.
     */
    private var selectedType = 0
    /**
     * Follows afterPaymentSwitch through that switch's checked listener and is returned by
     * isCreditEnabled.
     */
    private var creditFinished = false
    /**
     * Follows creditSwitch through that switch's checked listener and is returned by isRecurrent.
     */
    private var afterPayment = false

    private val titleView: TextView
    private val summaryView: TextView
    private val chipGroup: PriceChipGroup
    private val priceInput: CustomEditText
    private val hintView: TextView
    private val radioOne: RadioButton
    private val radioSeven: RadioButton
    private val radioThirty: RadioButton
    private val radioGroup: RadioGroup
    private val infoView: SpannableTextView
    private val creditButton: MaterialButton
    private val creditSwitch: SwitchCompat
    private val afterPaymentSwitch: SwitchCompat
    private val creditRow: LinearLayout
    private val afterPaymentRow: LinearLayout
    private val activateButton: MaterialButton
    private val deactivateButton: MaterialButton
    private val buttonRow: LinearLayout
    private val creditView: CreditBadgeView
    private val creditInfoRow: LinearLayout
    private val dividerDrawable: ShapeDrawable
    private val divider: View

    /**
     * Outermost view handed to the caller. It is assigned last in init, once every child it
     * contains exists.
     */
    override val root: ScrollView

    /**
     * Assignment order matters here. creditInfoRow calls getPayButton and root calls
     * getAmountInput, and both return val fields that would not yet hold a view if those calls ran
     * before the fields were assigned.
     */
    init {
        titleView = textView {
            text = getString2(R.string.bnpl)
            textSize = 9f
            typeface = FontUtils.getRegularFont(ctx)
            val padding = dip(8)
            setPadding(padding, padding, padding, padding)
            ViewStyler2.setBackgroundRes(this, R.drawable.bg_title)
            gravity = Gravity.CENTER_VERTICAL
        }
        // Left empty here and filled at the end of init with the styled enter-price placeholder.
        summaryView = textView()
        chipGroup = PriceChipGroup(ctx)

        // Restricted to the numeric keyboard. setPriceInputFormat belongs to CustomEditText, so
        // the formatting it applies is defined there.
        priceInput = CustomEditText(ctx).apply {
            setTitle(ctx.getString(R.string.price))
            inputType = InputType.TYPE_CLASS_NUMBER
            setPriceInputFormat()
        }

        hintView = textView {
            text = ctx.getString(R.string.amount_hint)
            typeface = FontUtils.getMediumFont(ctx)
            textSize = 12f
            setTextColor(ColorResolver.resolve(this.context, R.color.likeBlack))
        }

        // Each radio's tag holds its period in days as an Int. setOnAmountChanged casts the tag
        // back with as Int, so tags must stay Int and must match the cases handled in selectChip.
        radioOne = RadioButton(ctx).apply {
            text = ctx.getString(R.string.one_week)
            this.tag = 1
            this.setPadding(0, dip(6), dip(20), dip(6))
            typeface = FontUtils.getMediumFont(ctx)
            textSize = 12f
            setTextColor(ColorResolver.resolve(this.context, R.color.allBlack))
            buttonTintList = ContextCompat.getColorStateList(ctx, R.color.switchButtonRed)
        }
        radioSeven = RadioButton(ctx).apply {
            text = ctx.getString(R.string.due_to_end_debt)
            this.tag = 7
            this.setPadding(0, dip(6), dip(20), dip(6))
            typeface = FontUtils.getMediumFont(ctx)
            textSize = 12f
            setTextColor(ColorResolver.resolve(this.context, R.color.allBlack))
            buttonTintList = ContextCompat.getColorStateList(ctx, R.color.switchButtonRed)
        }
        radioThirty = RadioButton(ctx).apply {
            text = ctx.getString(R.string.one_month)
            this.tag = 30
            this.setPadding(0, dip(6), dip(20), 6)
            typeface = FontUtils.getMediumFont(ctx)
            textSize = 12f
            setTextColor(ColorResolver.resolve(this.context, R.color.allBlack))
            buttonTintList = ContextCompat.getColorStateList(ctx, R.color.switchButtonRed)
        }
        // The buttons are direct children of the RadioGroup, so the group keeps them mutually
        // exclusive. Checking one unchecks the previous one and fires the group listener set in
        // setOnAmountChanged.
        radioGroup = RadioGroup(ctx).apply {
            addView(radioOne, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(radioSeven, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(radioThirty, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
        // Highlighted spans in the text set through showInfo take the textHighlight colour.
        infoView = SpannableTextView(ctx).apply {
            setHighlightedTextColor(ResourceUtils.getColorValue(ctx, R.color.textHighlight))
        }
        // Pay button returned by getPayButton and placed in creditInfoRow. showCreditInfo later
        // swaps its colours and enabled state according to whether credit is enough.
        creditButton = createButton(
            textResId = R.string.pay_amount,
            textColorResId = R.color.allWhite,
            textSize = 12f,
            cornerRadius = buttonCornerRadius(7),
            strokeColorResId = R.color.allWhite,
            strokeWidth = dip(1)
        )


        // Checking this switch, whether by the user or through updateCreditState, stores the new
        // state in afterPayment, which isRecurrent returns.
        creditSwitch = view(::SwitchCompat, theme = R.style.SwitchTheme) {
            setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                this@PriceFormView.setAfterPaymentNotified(
                    isChecked
                )
            }
        }

        // Checking this switch stores its state in creditFinished, which isCreditEnabled returns.
        afterPaymentSwitch = view(::SwitchCompat, theme = R.style.SwitchTheme) {
            setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                this@PriceFormView.setCreditFinished(
                    isChecked
                )
            }
        }

        // Forced left-to-right inside the right-to-left parent. The switch keeps the left edge,
        // and the weight-1 label fills the remaining width with its text aligned right.
        creditRow = horizontalLayout {
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            addView(creditSwitch, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(textView {
                gravity = Gravity.RIGHT
                text = ctx.getString(R.string.recurrent_payment_monthly)
                typeface = FontUtils.getMediumFont(ctx)
                textSize = 12f
                setTextColor(ColorResolver.resolve(this.context, R.color.allBlack))
            }, LinearLayout.LayoutParams(0, WRAP_CONTENT).apply { weight = 1f })
        }

        afterPaymentRow = horizontalLayout {
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            addView(afterPaymentSwitch, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            addView(textView {
                gravity = Gravity.RIGHT
                text = ctx.getString(R.string.recurrent_payment_daily)
                typeface = FontUtils.getMediumFont(ctx)
                textSize = 12f
                setTextColor(ColorResolver.resolve(this.context, R.color.allBlack))
            }, LinearLayout.LayoutParams(0, WRAP_CONTENT).apply { weight = 1f })
        }

        // A single dimension serves as both the activate button's corner radius and its height.
        val cornerRadiusInPixels = ctx.resources.getDimension(R.dimen.btn_size).toInt()

        activateButton = MaterialComponentsStyles(ctx).button.unelevated {
            this.includeFontPadding = false
            this.setTextColor(ColorResolver.resolve(context, R.color.blackBlue))
            this.typeface = ResourcesCompat.getFont(context, R.font.iran_sans_medium)
            this.textSize = 14f
            this.setText(R.string.activate)
            this.insetBottom = 0
            this.insetTop = 0
            this.setRippleColorResource(R.color.rippleWhite)
            this.cornerRadius = cornerRadiusInPixels
            this.height = context.resources.getDimension(R.dimen.btn_size).toInt()

            // ColorStateList picks the first matching state set. Enabled buttons therefore get the
            // first colour and all others the second.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            )

            val colors = intArrayOf(
                ContextCompat.getColor(context, R.color.allWhite), // enabled
                ContextCompat.getColor(context, R.color.circular_background) // disabled
            )

            this.backgroundTintList = ColorStateList(states, colors)
            // Starts disabled, and setPayEnabled is the only place that changes its enabled state.
            this.disable()
        }

        deactivateButton = createButton(
            textResId = R.string.deactive_recurrent,
            textColorResId = R.color.allWhite,
            textSize = 12f,
            strokeColorResId = R.color.allWhite,
            strokeWidth = dip(1)
        )


        // In right-to-left order the first child, deactivate, sits on the right, and its marginEnd
        // opens the gap toward activate. Both buttons have weight 1 and zero width, so they split
        // the row evenly.
        buttonRow = horizontalLayout {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            addView(
                    deactivateButton, LinearLayout.LayoutParams(
                    0, resources.getDimension(R.dimen.sheet_btn_size).toInt()
                ).apply { weight = 1f; marginEnd = dip(16) }
            )
            addView(
                activateButton, LinearLayout.LayoutParams(
                    0, resources.getDimension(R.dimen.sheet_btn_size).toInt()
                ).apply { weight = 1f }
            )
        }

        creditView = CreditBadgeView(ctx)

        // Pay button and credit badge side by side at 32dp height. The badge takes the leftover
        // width through weight 1.
        creditInfoRow = horizontalLayout {
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            addView(
                getPayButton(),
                LinearLayout.LayoutParams(WRAP_CONTENT, dip(32))
                    .apply { marginEnd = dip(10) }
            )
            addView(
                creditView.root,
                LinearLayout.LayoutParams(0, dip(32))
                    .apply { weight = 1f }
            )
        }

        // STROKE style paints only the rectangle's outline, and because the view is 1dp tall that
        // outline reads as one dashed line. Dash and gap lengths are in dp times density, so at
        // density 2 they become 8 and 10 pixels.
        dividerDrawable = ShapeDrawable(RectShape()).apply {
            paint.color = Color.parseColor("#D9D9D9")
            paint.style = Paint.Style.STROKE

            paint.pathEffect = DashPathEffect(
                floatArrayOf(
                    4f * ctx.resources.displayMetrics.density, // dash length
                    5f * ctx.resources.displayMetrics.density  // gap length
                ), 0f
            )
        }

        divider = view<View> {
            background = dividerDrawable
        }


        // Initial prompt: the enter-price text plus the currency label, each in its own colour, at
        // sizes 12 and 10.
        summaryView.text = PriceFormatter.buildStyledPrice(
            ctx.getString(R.string.enter_price),
            ctx.getString(R.string.toman_),
            ContextCompat.getColor(ctx, R.color.likeBlack),
            ContextCompat.getColor(ctx, R.color.primaryTextColor),
            FontUtils.getMediumFont(ctx),
            FontUtils.getMediumFont(ctx),
            valueSize = 12f,
            currencySize = 10f
        )


        // The scroll view wraps a single vertical layout, and that layout holds every section of
        // the form.
        root = ctx.scrollView {
            addView(
                verticalLayout {
                    layoutDirection = View.LAYOUT_DIRECTION_RTL
                    setPadding(paddingLeft, dip(16), paddingRight, dip(16))
                    // Children stack top to bottom in the order they are added, each with 16dp
                    // side margins. afterPaymentRow has no top margin, so it sits directly under
                    // creditRow.
                    addView(
                        titleView, LinearLayout.LayoutParams(MATCH_PARENT, dip(40)).apply {
                            topMargin = dip(18)
                            leftMargin = dip(16)
                            rightMargin = leftMargin
                        }
                    )
                    addView(
                        summaryView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                            topMargin = dip(18)
                            leftMargin = dip(16)
                            rightMargin = leftMargin
                        }
                    )
                    addView(
                        chipGroup, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                            topMargin = dip(8)
                            leftMargin = dip(16)
                            rightMargin = leftMargin
                        }
                    )
                    addView(
                        getAmountInput(), LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                            topMargin = dip(30)
                            leftMargin = dip(16)
                            rightMargin = leftMargin
                        }
                    )

                    addView(
                        hintView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                            topMargin = dip(16)
                            leftMargin = dip(16)
                            rightMargin = leftMargin
                        }
                    )

                    addView(
                        radioGroup, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                            topMargin = dip(12)
                            leftMargin = dip(16)
                            rightMargin = leftMargin
                        }
                    )

                    addView(
                        divider, LinearLayout.LayoutParams(MATCH_PARENT, dip(1)).apply {
                            topMargin = dip(20)
                            leftMargin = dip(16)
                            rightMargin = leftMargin
                        }
                    )

                    addView(
                        infoView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                            topMargin = dip(12)
                            leftMargin = dip(16)
                            rightMargin = leftMargin
                        }
                    )

                    addView(
                        creditInfoRow, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                            topMargin = dip(12)
                            leftMargin = dip(16)
                            rightMargin = leftMargin
                        }
                    )
                    addView(
                        creditRow, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                            topMargin = dip(18)
                            leftMargin = dip(16)
                            rightMargin = leftMargin
                        }
                    )
                    addView(
                        afterPaymentRow, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                            leftMargin = dip(16)
                            rightMargin = leftMargin
                        }
                    )
                    addView(
                        buttonRow, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                            topMargin = dip(18)
                            leftMargin = dip(16)
                            rightMargin = leftMargin
                        }
                    )
                },
                FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    gravity = -1
                }
            )
        }
    }

    /**
     * Example: the user taps the seven-day radio. The tag is 7, selectChip(7) stores 7 and
     * re-checks the same button, which changes nothing, and then listener receives 7 through
     * getSelectedChip.
     */
    override fun setOnAmountChanged(listener: (Int) -> Unit) {
        radioGroup.setOnCheckedChangeListener { radioGroup: RadioGroup, id: Int ->
            val tag = radioGroup.findViewById<RadioButton>(id).tag
            this.selectChip(tag as Int)
            listener(getSelectedChip())
        }
    }
    /**
     * The caller's listener runs first, and only then is the chosen amount written into the price
     * field as text.
     */
    override fun setOnChipSelected(listener: (amount: Int) -> Unit) {
        chipGroup.setChipGroupListener { amount: Int ->
            listener(amount)
            this@PriceFormView.setPrice(amount)
        }
    }

    /**
     * Replaces the price field text with the decimal form of value, so 50000 becomes "50000".
     */
    override fun setPrice(value: Int) {
        this.getAmountInput().setText(value.toString())
    }

    /**
     * Both buttons get a fresh listener on each call. The activate callback reads recurrent at
     * click time, not when this method is called.
     */
    override fun setOnCreditCheckResult(
        onActivateClickListener: (Boolean) -> Unit,
        onDeActivateClickListener: () -> Unit
    ) {
        activateButton.setOnClickListener {
            onActivateClickListener(recurrent)
        }
        deactivateButton.setOnClickListener {
            onDeActivateClickListener()
        }
    }

    override fun getPayButton(): MaterialButton = creditButton

    /**
     * With enough credit, the pay button is disabled, drawn white on blackBlue, and the badge
     * shows creditInfo, or empty text when it is null. Otherwise the button is enabled with the
     * colours reversed, and the badge shows a fixed message flagged as finished.
     */
    override fun showCreditInfo(isCreditEnough: Boolean, creditInfo: String?) {
        if (isCreditEnough) {
            getPayButton().disable()
            getPayButton().setTextColor(ColorResolver.resolve(getPayButton().context, R.color.allWhite))
            getPayButton().setBackgroundColor(
                ResourceUtils.getColorValue(
                    this.ctx,
                    R.color.blackBlue
                )
            )
            creditView.updateInfo(creditInfo.orEmpty(), isCreditFinished = false)
        } else {
            getPayButton().enable()
            getPayButton().setTextColor(ColorResolver.resolve(getPayButton().context, R.color.blackBlue))
            getPayButton().setBackgroundColor(
                ResourceUtils.getColorValue(
                    this.ctx,
                    R.color.allWhite
                )
            )
            creditView.updateInfo("اعتبار کافی نیست", isCreditFinished = true)
        }
    }
    /**
     * Drives the activate button and its tint list, which switches between the enabled and
     * disabled colours.
     */
    override fun setPayEnabled(isEnable: Boolean) {
        activateButton.isEnabled = isEnable
    }
    /**
     * Attaches to the price field, not to a button. Every text change calls etChangeListener, and
     * onEditingDone does nothing.
     */
    override fun setOnPayClickListener(etChangeListener: () -> Unit) {
        this.getAmountInput().setMTextChangeListener(object :
            CustomEditText.TextChangeListener2 {
            override fun onTextChanged(text: String?) {
                etChangeListener()
            }

            override fun onEditingDone() {

            }
        })
    }
    override fun getSelectedChip(): Int {
        return selectedType
    }
    override fun getAmountInput(): CustomEditText {
        return priceInput
    }
    /**
     * Parses the price field as an Int and returns 0 when it is empty, so "150000" gives 150000.
     * Text that is not a plain decimal Int, including values above Int.MAX_VALUE, makes parseInt
     * throw NumberFormatException.
     */
    override fun getChipSpanCount(): Int {
        return if (getAmountInput().text.isNotEmpty())
            java.lang.Integer.parseInt(getAmountInput().text.toString())
        else 0
    }

    /**
     * Replaces the whole info text, and highlighting uses the colour set in init.
     */
    override fun showInfo(info:String) {
        infoView.mainText = info
    }

    /**
     * Passes the amount/flag pairs and the span count straight to the chip group. PriceChipGroup
     * decides what the Boolean in each pair means.
     */
    override fun setPrices(prices: ArrayList<Pair<Int, Boolean>>, chipSpanCount: Int) {
        chipGroup.setData(prices, chipSpanCount)
    }

    /**
     * Returns the flag driven by creditSwitch, not the recurrent field.
     */
    override fun isRecurrent(): Boolean {
        return afterPayment
    }

    /**
     * Stores the flag first so later activate clicks pass it on. When true, only the activate
     * label changes and the deactivate button's visibility is left as it is. When false, the
     * deactivate button is set gone.
     */
    override fun setRecurrentEnabled(isRecurrentSet: Boolean) {
        recurrent = isRecurrentSet
        if (recurrent){
            activateButton.setText(ctx.getString(R.string.active))
        }else{
            deactivateButton.setGone()
        }
    }

    /**
     * Only ever checks switches and never unchecks them, so a false argument leaves that switch as
     * it was. Checking fires the switch listener, so (true, false) makes isRecurrent return true
     * through creditSwitch.
     */
    override fun updateCreditState(notifyCreditFinished: Boolean, notifyAfterPayment: Boolean) {
        if (notifyCreditFinished) {
            creditSwitch.isChecked = true
        }
        if (notifyAfterPayment) {
            afterPaymentSwitch.isChecked = true
        }
    }

    /**
     * Stores the value and then checks the matching radio. If the group listener is registered,
     * that check fires it, and the listener calls selectChip again with the same value, where
     * re-checking changes nothing, before reporting the value. Any value other than 1, 7 or 30 is
     * stored but leaves the radios unchanged.
     */
    override fun selectChip(value: Int) {
        selectedType = value
        when (selectedType) {
            1 -> {
                radioOne.isChecked = true
            }

            7 -> {
                radioSeven.isChecked = true
            }

            30 -> {
                radioThirty.isChecked = true
            }
        }
    }

    /**
     * Reports the flag driven by afterPaymentSwitch.
     */
    override fun isCreditEnabled():Boolean {
        return creditFinished
    }

    /**
     * Called from afterPaymentSwitch's listener with the new checked state.
     */
    fun setCreditFinished(creditFinished: Boolean) {
        this.creditFinished = creditFinished
    }

    /**
     * Called from creditSwitch's listener with the new checked state.
     */
    fun setAfterPaymentNotified(afterPayment: Boolean) {
        this.afterPayment = afterPayment
    }
}
