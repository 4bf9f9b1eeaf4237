/*
 * Builds one delivery option row entirely in code. An optional leading radio button sits beside a
 * rounded card holding icon, title and price, plus an hour radio group when hours are given and an
 * extra-info line. Card clicks toggle the radio, whose changes go to selectionListener. Hour
 * checks go to onHourChangeListener. The caller drives the selected look through isSelected and
 * the stored hour through selectHour.
 */
package app.delivery

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import analytics.FontUtils
import analytics.PriceFormatter
import analytics.ResourceUtils
import analytics.setGone
import analytics.setImageTint
import analytics.setVisible
import analytics.setVisibleIf
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.k_2
import ir.mimelin.android.Base
import ir.mimelin.android.R

/**
 * Property initializers run top to bottom, so each container must stay declared after the views it
 * adds: contentLayout after icon, title and price, card after contentLayout, checkIcon, hourGroup
 * and extraInfoView, and root after card and selectionRadio.
 */
internal class DeliveryOptionView(
    override val ctx: Context,
    val hours: List<String>,
    val onHourChangeListener: DeliveryOption.(hour: String) -> Unit,
    val hasSelectionOption: Boolean
) : DeliveryOption {
    /**
     * Receives the selection radio's checked state on each change, whether from a user tap, a card
     * click or an isSelected write; null silences it.
     */
    var selectionListener: ((Boolean) -> Unit)? = null
        private set

    /**
     * Changes only through selectHour; a user tapping an hour button reports through
     * onHourChangeListener but does not update this value.
     */
    override var selectedHour: String? = null
        private set

    /**
     * The initial false is stored in the backing field without running this setter, so the views
     * declared further down are not touched during construction.
     */
    override var isSelected: Boolean = false
        set(value) {
            // The radio is written only when it differs, and that write triggers the radio's
            // listener, so setting isSelected also notifies selectionListener.
            if (selectionRadio.isChecked != value) {
                selectionRadio.isChecked = value
            }
            // Selection reveals the check strip and the hour list, but both are in the hierarchy
            // only when hours is non-empty.
            checkIcon.setVisibleIf(value)
            hourGroup.setVisibleIf(value)
            field = value
        }

    private val hourGroup = RadioGroup(oq.b_2.b(ctx, 0)).apply {
        id = -1

        // Starts hidden in every case and becomes visible only when isSelected is set to true.
        setGone()

        if (hours.isEmpty())
            setGone()
        else {
            hours.forEach {
                // One radio button per hour, in list order. Its tag keeps the bare hour string so
                // that selectHour and the checked listener can map between button and hour.
                val radioButton = oq.b_2.a(context).a(RadioButton::class.java, oq.b_2.b(context, 0)).apply {
                    id = -1
                    setPadding(0, 0, 0, 0)
                    text = "ساعت $it"
                    setTextColor(jq.a_2.a(context, R.color.textBlue))
                    textSize = 12f
                    k_2.c(this)
                    id = lq.b_2.b()
                    tag = it

                    // Tints the button with the colour resource that the colorPrimary attribute
                    // resolves to in ctx's theme.
                    val typedValue = TypedValue()
                    ctx.theme.resolveAttribute(com.yalantis.ucrop.R.attr.colorPrimary, typedValue, true)
                    buttonTintList = ContextCompat.getColorStateList(ctx, typedValue.resourceId)
                }
                val radioParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                // 24dp side margins are converted to pixels by display density and truncated, e.g.
                // density 2.75 gives 66 px.
                val horizontalMargin = (24 * context.resources.displayMetrics.density).toInt()
                radioParams.leftMargin = horizontalMargin
                radioParams.rightMargin = horizontalMargin
                addView(radioButton, radioParams)
            }
            // Fires on user taps and on checks made by selectHour alike. It passes this option as
            // receiver, so the callback can call members such as selectHour. A button whose tag is
            // not a String is ignored.
            this.setOnCheckedChangeListener { group, checkedId ->
                val radioButton = group.findViewById<RadioButton>(checkedId)
                (radioButton.tag as? String)?.let { hourText -> onHourChangeListener(this@DeliveryOptionView, hourText) }
            }
        }
    }

    /**
     * Always created because the card click toggles it, but added to the row only when
     * hasSelectionOption is true.
     */
    private val selectionRadio = oq.b_2.a(ctx).a(RadioButton::class.java, oq.b_2.b(ctx, 0)).apply {
        id = -1
        buttonTintList = ContextCompat.getColorStateList(ctx, R.color.primaryColor)
        // Only forwards the checked state and does not write isSelected, so applying the selection
        // is left to the listener's owner.
        setOnCheckedChangeListener { _, isChecked ->
            selectionListener?.invoke(isChecked)
        }
    }
    private val titleView = oq.b_2.a(ctx).a(TextView::class.java, oq.b_2.b(ctx, 0)).apply {
        id = -1
        setTextColor(jq.a_2.a(context, R.color.colorPrimaryText))
        textSize = 12f
        k_2.c(this)
    }
    private val priceView = oq.b_2.a(ctx).a(TextView::class.java, oq.b_2.b(ctx, 0)).apply {
        id = -1
    }
    private val iconView = oq.b_2.a(ctx).a(ImageView::class.java, oq.b_2.b(ctx, 0)).apply {
        id = -1
        setImageTint(R.color.colorPrimary)
    }
    /**
     * Hidden until selected. In the card it is laid out as a 2dp-high full-width strip between
     * 16dp side margins.
     */
    private val checkIcon = oq.b_2.a(ctx).a(ImageView::class.java, oq.b_2.b(ctx, 0)).apply {
        id = -1

        setGone()

        setImageResource(R.drawable.ic_check_circle)
    }
    private val contentLayout = ConstraintLayout(oq.b_2.b(ctx, 0)).apply {
        id = -1

        // The icon is a fixed 24dp square pinned to the parent start with a 16dp start margin and
        // centred vertically with 14dp top and bottom margins, so the content is about 52dp tall
        // (24 + 14 + 14).
        val iconParams = nq.a_2.a(
            this,
            (24 * context.resources.displayMetrics.density).toInt(),
            (24 * context.resources.displayMetrics.density).toInt()
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            marginStart = (16 * context.resources.displayMetrics.density).toInt()
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            topMargin = (14 * context.resources.displayMetrics.density).toInt()
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            bottomMargin = (14 * context.resources.displayMetrics.density).toInt()
            validate()
        }
        addView(iconView, iconParams)

        // Width 0 stretches the title between the icon's end and the price's start, with 14dp and
        // 8dp gaps, so it cannot run over the price.
        val titleParams = nq.a_2.a(this, 0, WRAP_CONTENT).apply {
            startToEnd = lq.b_2.c(iconView)
            marginStart = (14 * context.resources.displayMetrics.density).toInt()
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            endToStart = lq.b_2.c(priceView)
            marginEnd = (8 * context.resources.displayMetrics.density).toInt()
            validate()
        }
        addView(titleView, titleParams)

        // The price wraps its content, is centred vertically and is pinned to the parent end with
        // a 16dp margin.
        val priceParams = nq.a_2.a(this, WRAP_CONTENT, WRAP_CONTENT).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            marginEnd = (16 * context.resources.displayMetrics.density).toInt()
            validate()
        }
        addView(priceView, priceParams)
    }

    private val extraInfoView = oq.b_2.a(ctx).a(TextView::class.java, oq.b_2.b(ctx, 0)).apply {
        id = -1
        setTextColor(jq.a_2.a(context, R.color.colorOrange))
        textSize = 10f
        k_2.c(this)
        setGone()
    }

    /**
     * A white card with no elevation; its 12dp radius is truncated to whole pixels before use.
     */
    private val card = oq.b_2.a(ctx).a(MaterialCardView::class.java, oq.b_2.b(ctx, 0)).apply {
        id = -1
        elevation = 0f
        radius = (12 * context.resources.displayMetrics.density).toInt().toFloat()
        // A click anywhere on the card flips the radio, which reaches selectionListener even when
        // hasSelectionOption is false and the radio is not on screen.
        setOnClickListener {
            selectionRadio.toggle()
        }
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite))

        val verticalLayout = LinearLayout(oq.b_2.b(context, 0)).apply {
            id = -1
            orientation = LinearLayout.VERTICAL

            addView(contentLayout, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

            // The check strip and hour group are attached only when hours exist, so with an empty
            // list isSelected changes their visibility without any visible effect.
            if (hours.isNotEmpty()) {
                val checkIconParams = LinearLayout.LayoutParams(
                    MATCH_PARENT,
                    (2 * context.resources.displayMetrics.density).toInt()
                )
                val horizontalMargin = (16 * context.resources.displayMetrics.density).toInt()
                checkIconParams.leftMargin = horizontalMargin
                checkIconParams.rightMargin = horizontalMargin
                addView(checkIcon, checkIconParams)
                addView(hourGroup, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            }

            // Extra info is always attached, but it stays gone until setExtraInfo receives a
            // non-null text.
            val extraInfoParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = (8 * context.resources.displayMetrics.density).toInt()
                marginStart = (16 * context.resources.displayMetrics.density).toInt()
                bottomMargin = (8 * context.resources.displayMetrics.density).toInt()
            }
            addView(extraInfoView, extraInfoParams)
        }

        val verticalLayoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
        }
        addView(verticalLayout, verticalLayoutParams)
    }

    override val root = LinearLayout(oq.b_2.b(ctx, 0)).apply {
        id = -1
        // Right-to-left order places the optional radio at the right edge and the card to its
        // left.
        layoutDirection = View.LAYOUT_DIRECTION_RTL


        if (hasSelectionOption) {
            val selectionParams = LinearLayout.LayoutParams(
                (28 * context.resources.displayMetrics.density).toInt(),
                (28 * context.resources.displayMetrics.density).toInt()
            ).apply {
                gravity = Gravity.CENTER
                marginEnd = (10 * context.resources.displayMetrics.density).toInt()
            }
            addView(selectionRadio, selectionParams)
        }
        // Zero width with weight 1 gives the card all space left after the optional 28dp radio and
        // its 10dp margin.
        val cardParams = LinearLayout.LayoutParams(0, WRAP_CONTENT).apply {
            weight = 1f
        }
        addView(card, cardParams)
    }

    override fun selectHour(hourTitle: String?) {
        // A null or unmatched title checks nothing and leaves any earlier button checked, yet
        // selectedHour is still overwritten. A match fires the group listener and so
        // onHourChangeListener.
        hourGroup.findViewWithTag<RadioButton>(hourTitle)?.isChecked = true
        selectedHour = hourTitle
    }

    override fun setDetails(title: String, price: Int, icon: Int) {
        titleView.text = title

        // The Int price is widened to Long for the formatter. The result shows the amount at 12sp
        // in blue, followed by the currency word at 10sp in the regular typeface, set off by two
        // spaces.
        val mainText = PriceFormatter.format(price.toLong())

        val mainTextColor = ResourceUtils.getColor(Base.appContext(), R.color.textBlue)
        val mainTextTypeface = FontUtils.getTypeface(Base.appContext())
        val endText = "  ${Base.appContext().getString(R.string.toman)}"
        val endTextColor = ResourceUtils.getColor(Base.appContext(), R.color.colorPrimaryText)
        val endTextTypeface = FontUtils.getRegularTypeface(Base.appContext())
        val mainTextSize = 12f
        val endTextSize = 10f
        priceView.text = PriceFormatter.formatPrice(mainText, endText, mainTextColor, endTextColor, mainTextTypeface, endTextTypeface, mainTextSize, endTextSize)
        iconView.setImageResource(icon)
    }

    override fun setSelectionListener(listener: ((Boolean) -> Unit)?) {
        selectionListener = listener
    }

    override fun setPrice(price: Long) {
        // Zero shows the free label in teal instead of an amount, and that colour and typeface
        // stay set on the view for later calls. Other values are formatted exactly as in
        // setDetails.
        if (price == 0L) {
            priceView.typeface = FontUtils.getTypeface(ctx)
            priceView.setTextColor(jq.a_2.a(priceView.context, R.color.colorTeal_a400))
            priceView.text = ctx.getString(R.string.free)
        } else {
            val mainText = PriceFormatter.format(price)

            val mainTextColor = ResourceUtils.getColor(Base.appContext(), R.color.textBlue)
            val mainTextTypeface = FontUtils.getTypeface(Base.appContext())
            val endText = "  ${Base.appContext().getString(R.string.toman)}"
            val endTextColor = ResourceUtils.getColor(Base.appContext(), R.color.colorPrimaryText)
            val endTextTypeface = FontUtils.getRegularTypeface(Base.appContext())
            val mainTextSize = 12f
            val endTextSize = 10f

            priceView.text = PriceFormatter.formatPrice(mainText, endText, mainTextColor, endTextColor, mainTextTypeface, endTextTypeface, mainTextSize, endTextSize)
        }
    }

    override fun setExtraInfo(deliveryExtraInfo: String?) {
        // Null leaves the view unchanged, so earlier text stays visible, and nothing here hides it
        // again.
        deliveryExtraInfo?.let {
            extraInfoView.setVisible()
            extraInfoView.text = deliveryExtraInfo
        }
    }
}
