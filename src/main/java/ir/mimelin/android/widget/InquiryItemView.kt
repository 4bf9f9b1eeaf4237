/*
 * A list row that shows one inquiry result, such as a bill, fine, flight, transaction or record
 * entry, and lets the user expand its details and tap a pay or details button. Assigning
 * inquiryModels picks a branch by the item's subtype and fills the shared binding's views, often
 * building a small InquiryAdapter of title and description rows for the details area. Click
 * handlers are wired once after construction. The buy button forwards the current item to the
 * function given to setOnBuyButtonClick. The arrow runs toggleDetails, which rotates it, shows or
 * hides the subtype's details panel and flips the item's showingDetails flag. The nested adapter
 * draws each detail row from two TextViews built in code and reports taps on the record-details
 * row through the constructor's callback.
 */
package ir.mimelin.android.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.text.TextUtils
import android.transition.TransitionManager
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.FontUtils
import analytics.PriceFormatter
import analytics.ResourceUtils
import analytics.disable
import analytics.enable
import analytics.loadRoundedImage
import analytics.setButtonLoading
import analytics.setGone
import analytics.setVisible
import app.bill.BillWater.ExtraInfo
import colors.ColorResolver
import databinding.RowInquiryItemBinding
import app.inquiry.BillCategory
import app.inquiry.FlightType
import app.inquiry.InquiryAdapter.InquiryItem
import app.inquiry.LayoutParamsBuilder
import app.inquiry.MobileOperator
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.flight.FlightModel
import ir.mimelin.android.data.model.api.transaction.Transaction
import ui.ViewStyler2

/**
 * This view can only be built from code, because it has no (Context, AttributeSet) constructor,
 * which is what the lint suppression covers. rv is used only as the scene whose layout change is
 * animated when details toggle. onDetailsClickListener is passed only to the detail adapters of
 * the two location-fine subtypes, where it receives the description text of a row titled with the
 * record-details string.
 */
@SuppressLint("ViewConstructor")
@StabilityInferred(parameters = 0)
class InquiryItemView(
    context: Context,
    private val rv: RecyclerView,
    private val onDetailsClickListener: ((String) -> Unit)?
) : FrameLayout(context) {

    /**
     * Inflated straight into this FrameLayout with attachToRoot set to true, so the row layout
     * becomes this view's child, and every member below reaches its views through this binding.
     */
    private val binding: RowInquiryItemBinding =
        DataBindingUtil.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            R.layout.row_inquiry_item,
            this,
            true
        )

    /**
     * Set through setOnBuyButtonClick and read at click time, so it may be set before or after the
     * handlers are attached. The transaction subtype's details button also calls it.
     */
    private var buyClickListener: ((InquiryItem) -> Unit)? = null

    init {
        // post defers the wiring until after the constructor returns and runs it from the view's
        // message queue on the UI thread. Until then, taps on the buy button or the arrow do
        // nothing.
        post { bindListeners() }
    }

    /**
     * Both handlers read inquiryModels when tapped, not when wired, so binding a new item to this
     * row needs no rewiring.
     */
    private fun bindListeners() {
        binding.btnBuy.setOnClickListener { onBuyButtonClicked() }
        binding.ivArrow.setOnClickListener { toggleDetails() }
    }

    private fun onBuyButtonClicked() {
        // Nothing happens unless an item has been bound and a listener has been set. The item
        // passed is whatever inquiryModels holds at the moment of the tap.
        inquiryModels?.let { buyClickListener?.invoke(it) }
    }

    /**
     * Expands or collapses the details panel for the current subtype. The arrow first turns 180
     * degrees from its current angle (0 to 180 on the first tap, 180 to 360 on the next), then the
     * chosen panel fades in over another 150 ms. OperatorItem uses llInternetInfo and FlightItem
     * uses layoutFlight. Every other subtype, and a null item, uses rvInfo.
     */
    private fun toggleDetails() {
        val rotationAnimator = ObjectAnimator.ofFloat(
            binding.ivArrow,
            "rotation",
            binding.ivArrow.rotation,
            binding.ivArrow.rotation + 180f
        )
        // All three fades are built on each tap, but only the one matching the subtype is added to
        // the set. Each runs alpha from 0 to 1, so a panel that has just been made visible starts
        // fully transparent and fades in.
        val alphaInternetAnimator = ObjectAnimator.ofFloat(binding.llInternetInfo, "alpha", 0f, 1f)
        val infoAlphaAnimator = ObjectAnimator.ofFloat(binding.rvInfo, "alpha", 0f, 1f)
        val flightBinding = ObjectAnimator.ofFloat(binding.layoutFlight, "alpha", 0f, 1f)

        // playSequentially makes the fade wait for the rotation, so it starts only after the
        // rotation's end callback below has switched the panel's visibility.
        val animatorSet = AnimatorSet()
        rotationAnimator.duration = D_150L
        alphaInternetAnimator.duration = D_150L
        infoAlphaAnimator.duration = D_150L
        flightBinding.duration = D_150L

        when (inquiryModels) {
            is InquiryItem.OperatorItem -> {
                animatorSet.playSequentially(rotationAnimator, alphaInternetAnimator)
            }

            is InquiryItem.FlightItem -> {
                animatorSet.playSequentially(rotationAnimator, flightBinding)
            }

            else -> {
                animatorSet.playSequentially(rotationAnimator, infoAlphaAnimator)
            }
        }

        // The listener is attached to a rotation animator created on this tap, so it fires once
        // per toggle. It reads showingDetails before flipping it. When the flag is true the panel
        // is open, so it is hidden and its alpha reset to 0. Otherwise the panel is made visible.
        rotationAnimator.addListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // inquiryModels has a custom setter, so Kotlin cannot smart-cast it. Each check
                // below re-reads the property and reaches the flag through ?.
                when (inquiryModels) {
                    is InquiryItem.OperatorItem -> {
                        if (inquiryModels?.showingDetails == true) {
                            binding.llInternetInfo.setGone()
                            binding.llInternetInfo.alpha = 0f
                        } else {
                            binding.llInternetInfo.setVisible()
                        }
                    }

                    is InquiryItem.FlightItem -> {
                        if (inquiryModels?.showingDetails == true) {
                            binding.layoutFlight.setGone()
                            binding.layoutFlight.alpha = 0f
                        } else {
                            binding.layoutFlight.setVisible()
                        }
                    }

                    // With no item bound there is no panel to switch. The flag update below also
                    // does nothing, because it is null-safe.
                    null -> {}

                    else -> {
                        if (inquiryModels?.showingDetails == true) {
                            binding.rvInfo.setGone()
                            binding.rvInfo.alpha = 0f
                        } else {
                            binding.rvInfo.setVisible()
                        }
                    }
                }
                // Asks the transition framework to animate the list's next layout change, so
                // neighbouring rows move smoothly as this row grows or shrinks.
                TransitionManager.beginDelayedTransition(rv)
                // Flips the flag: true becomes false, and anything else becomes true. Example: an
                // item whose flag starts false opens on the first tap and reads true afterwards,
                // then closes and reads false on the second tap.
                inquiryModels?.showingDetails = inquiryModels?.showingDetails != true
            }

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}
        })
        // A second tap during the 300 ms run builds another set. Its rotation starts from whatever
        // mid-turn angle the arrow has at that moment.
        animatorSet.start()
    }

    /**
     * Replaces any earlier function. The stored function receives the bound item from the buy
     * button and, for transaction items, from the details button.
     */
    fun setOnBuyButtonClick(onBuyButtonClick: (InquiryItem) -> Unit) {
        buyClickListener = onBuyButtonClick
    }

    fun setBuyLoading(isLoading: Boolean) {
        // The loading look of the buy button is delegated entirely to the setButtonLoading
        // extension.
        binding.btnBuy.setButtonLoading(isLoading)
    }

    /**
     * This setter is the binding entry point. It fills the row for the item's subtype, then hides
     * the internet panel, resets the arrow to 0 degrees and stores the item. The backing field is
     * written last, so while a branch runs, the getter still returns the previous item. Each
     * branch touches only the views it names, so a view's visibility, text or enabled state
     * carries over from an earlier item unless the new branch sets it. Subtypes not listed here,
     * and null, reach the empty branch and get only the trailing resets.
     */
    var inquiryModels: InquiryItem? = null
        set(value) {
            // Any exception thrown inside the branches is caught and dropped. A half-filled row
            // still gets the trailing resets, and the item is still stored.
            try {
                when (value) {
                    is InquiryItem.OperatorItem -> {
                        // The logo is hidden, and the title text also fills the name line. The
                        // subtitle is a fixed label followed by billId. A null amount leaves the
                        // price text as it was; otherwise the amount goes through toLong before
                        // formatting.
                        val inquiryItem = value.data
                        binding.ivLogo.setGone()
                        binding.tvTitle.text = inquiryItem.title
                        binding.tvSubtitle.text = "بسته اینترنت - ${inquiryItem.billId}"
                        binding.tvName.text = inquiryItem.title
                        inquiryItem.amount?.let {
                            binding.tvPrice.text = PriceFormatter.format(it.toLong())
                        }
                    }

                    is InquiryItem.DeviceItem -> {
                        // ownerName drives both the owner line and the first detail row. When
                        // ownerName is empty, neither appears, and tvMoreInfo keeps whatever
                        // visibility and text it had before.
                        val inquiryItem = value.data
                        binding.tvTitle.text = context.getString(R.string.label_water_bill)
                        binding.tvSubtitle.text = "شناسه: ${inquiryItem.billId}"
                        if (inquiryItem.ownerName.isNotEmpty()) {
                            binding.tvMoreInfo.setVisible()
                            binding.tvMoreInfo.text = String.format(
                                "%s %s",
                                "نام صاحب قبض: ",
                                inquiryItem.ownerName
                            )
                        }
                        // Each bind gives the details list a fresh vertical LinearLayoutManager.
                        binding.rvInfo.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        // Rows are added in a fixed order: owner, current reading date, previous
                        // reading date, then address. Each is added only when its text is
                        // non-empty, and every entry of the item's extraInfo follows. Example: an
                        // empty owner and address, both dates set, and two extra entries give four
                        // rows.
                        val extraInfos = ArrayList<ExtraInfo>()
                        if (inquiryItem.ownerName.isNotEmpty()) extraInfos.add(
                            ExtraInfo(
                                "نام صاحب قبض",
                                inquiryItem.ownerName
                            )
                        )
                        if (inquiryItem.currentDate.isNotEmpty()) extraInfos.add(
                            ExtraInfo(
                                "تاریخ قرائت فعلی",
                                inquiryItem.currentDate
                            )
                        )
                        if (inquiryItem.previousDate.isNotEmpty()) extraInfos.add(
                            ExtraInfo(
                                "تاریخ قرائت پیشین",
                                inquiryItem.previousDate
                            )
                        )
                        if (inquiryItem.address.isNotEmpty()) extraInfos.add(
                            ExtraInfo(
                                "آدرس",
                                inquiryItem.address
                            )
                        )
                        extraInfos.addAll(inquiryItem.extraInfo)
                        // With no rows the expand arrow is hidden, so the details cannot be opened
                        // for this item.
                        if (extraInfos.isEmpty()) {
                            binding.ivArrow.setGone()
                        }
                        // A new adapter is created on each bind with no details callback, so
                        // tapping a description in these rows does nothing.
                        binding.rvInfo.adapter =
                            InquiryAdapter(extraInfos, onDetailsClickListener = null)
                        binding.tvPrice.text = PriceFormatter.format(inquiryItem.price.toLong())

                        binding.ivLogo.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_water_bill
                            )
                        )
                        // Payment is blocked when the bill is already paid or its price is 0. For
                        // example, payed=false with price=0 still shows the disabled label and a
                        // disabled button.
                        if (inquiryItem.payed.or(inquiryItem.price == 0)) {
                            binding.btnBuy.disable()
                            binding.btnBuy.text = context.getString(R.string.action_pay_disabled)
                        } else {
                            binding.btnBuy.enable()
                            binding.btnBuy.text = context.getString(R.string.action_pay)
                        }
                    }

                    is InquiryItem.DataItem -> {
                        // Uses the same row build and pay rule as the device branch, with the
                        // internet-bill label and the operator icon.
                        val inquiryItem = value.data
                        binding.tvTitle.text = context.getString(R.string.label_internet_bill)
                        binding.tvSubtitle.text = "شناسه: ${inquiryItem.billId}"
                        if (inquiryItem.ownerName.isNotEmpty()) {
                            binding.tvMoreInfo.setVisible()
                            binding.tvMoreInfo.text = String.format(
                                "%s %s",
                                "نام صاحب قبض: ",
                                inquiryItem.ownerName
                            )
                        }
                        binding.rvInfo.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        val extraInfos = ArrayList<ExtraInfo>()
                        if (inquiryItem.ownerName.isNotEmpty()) extraInfos.add(
                            ExtraInfo(
                                "نام صاحب قبض",
                                inquiryItem.ownerName
                            )
                        )
                        if (inquiryItem.currentDate.isNotEmpty()) extraInfos.add(
                            ExtraInfo(
                                "تاریخ قرائت فعلی",
                                inquiryItem.currentDate
                            )
                        )
                        if (inquiryItem.previousDate.isNotEmpty()) extraInfos.add(
                            ExtraInfo(
                                "تاریخ قرائت پیشین",
                                inquiryItem.previousDate
                            )
                        )
                        if (inquiryItem.address.isNotEmpty()) extraInfos.add(
                            ExtraInfo(
                                "آدرس",
                                inquiryItem.address
                            )
                        )
                        extraInfos.addAll(inquiryItem.extraInfo)
                        if (extraInfos.isEmpty()) {
                            binding.ivArrow.setGone()
                        }
                        binding.rvInfo.adapter =
                            InquiryAdapter(extraInfos, onDetailsClickListener = null)
                        if (inquiryItem.payed.or(inquiryItem.price == 0)) {
                            binding.btnBuy.disable()
                            binding.btnBuy.text = context.getString(R.string.action_pay_disabled)
                        } else {
                            binding.btnBuy.enable()
                            binding.btnBuy.text = context.getString(R.string.action_pay)
                        }
                        binding.tvPrice.text = PriceFormatter.format(inquiryItem.price.toLong())

                        binding.ivLogo.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_operator
                            )
                        )
                    }

                    is InquiryItem.ListItem -> {
                        // Uses the same row build and pay rule as the device branch, with the
                        // electricity-bill label and icon.
                        val inquiryItem = value.data
                        binding.tvTitle.text = context.getString(R.string.label_electricity_bill)
                        binding.tvSubtitle.text = "شناسه: ${inquiryItem.billId}"
                        if (inquiryItem.ownerName.isNotEmpty()) {
                            binding.tvMoreInfo.setVisible()
                            binding.tvMoreInfo.text = String.format(
                                "%s %s",
                                "نام صاحب قبض: ",
                                inquiryItem.ownerName
                            )
                        }
                        binding.rvInfo.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        val extraInfos = ArrayList<ExtraInfo>()
                        if (inquiryItem.ownerName.isNotEmpty()) extraInfos.add(
                            ExtraInfo(
                                "نام صاحب قبض",
                                inquiryItem.ownerName
                            )
                        )
                        if (inquiryItem.currentDate.isNotEmpty()) extraInfos.add(
                            ExtraInfo(
                                "تاریخ قرائت فعلی",
                                inquiryItem.currentDate
                            )
                        )
                        if (inquiryItem.previousDate.isNotEmpty()) extraInfos.add(
                            ExtraInfo(
                                "تاریخ قرائت پیشین",
                                inquiryItem.previousDate
                            )
                        )
                        if (inquiryItem.address.isNotEmpty()) extraInfos.add(
                            ExtraInfo(
                                "آدرس",
                                inquiryItem.address
                            )
                        )
                        extraInfos.addAll(inquiryItem.extraInfo)
                        if (extraInfos.isEmpty()) {
                            binding.ivArrow.setGone()
                        }
                        binding.rvInfo.adapter =
                            InquiryAdapter(extraInfos, onDetailsClickListener = null)
                        binding.tvPrice.text = PriceFormatter.format(inquiryItem.price.toLong())

                        binding.ivLogo.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_electric_bill
                            )
                        )
                        if (inquiryItem.payed.or(inquiryItem.price == 0)) {
                            binding.btnBuy.disable()
                            binding.btnBuy.text = context.getString(R.string.action_pay_disabled)
                        } else {
                            binding.btnBuy.enable()
                            binding.btnBuy.text = context.getString(R.string.action_pay)
                        }
                    }

                    is InquiryItem.FineItem -> {
                        // The title joins the traffic-fine label and the item's persianDescription
                        // with " - ". Only the item's own extraInfo fills the rows; no owner, date
                        // or address rows are added.
                        val inquiryItem = value.data
                        binding.tvTitle.text = context.getString(R.string.label_traffic_fine) +
                                " - ${inquiryItem.persianDescription}"
                        binding.tvSubtitle.text = "شناسه: ${inquiryItem.billId}"
                        binding.rvInfo.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        val extraInfos = ArrayList<ExtraInfo>()
                        extraInfos.addAll(inquiryItem.extraInfo)
                        if (extraInfos.isEmpty()) {
                            binding.ivArrow.setGone()
                        }
                        binding.rvInfo.adapter =
                            InquiryAdapter(extraInfos, onDetailsClickListener = null)
                        binding.tvPrice.text = PriceFormatter.format(inquiryItem.price.toLong())

                        binding.ivLogo.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_fine
                            )
                        )
                        // Uses the same paid-or-zero-price rule as the bill branches.
                        if (inquiryItem.payed.or(inquiryItem.price == 0)) {
                            binding.btnBuy.disable()
                            binding.btnBuy.text = context.getString(R.string.action_pay_disabled)
                        } else {
                            binding.btnBuy.enable()
                            binding.btnBuy.text = context.getString(R.string.action_pay)
                        }
                    }

                    is InquiryItem.FineStatusItem -> {
                        // Built like the fine branch, except that the logo comes from
                        // MobileOperator.iconRes applied to phoneNumber. A null phoneNumber leaves
                        // the previous logo in place.
                        val inquiryItem = value.data
                        binding.tvTitle.text =
                            context.getString(R.string.menu_plate_fine_status) +
                                    " - ${inquiryItem.persianDescription}"
                        binding.tvSubtitle.text = "شناسه: ${inquiryItem.billId}"
                        binding.rvInfo.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        val extraInfos = ArrayList<ExtraInfo>()
                        extraInfos.addAll(inquiryItem.extraInfo)
                        if (extraInfos.isEmpty()) {
                            binding.ivArrow.setGone()
                        }
                        binding.rvInfo.adapter =
                            InquiryAdapter(extraInfos, onDetailsClickListener = null)
                        binding.tvPrice.text = PriceFormatter.format(inquiryItem.price.toLong())
                        val operator = inquiryItem.phoneNumber
                        if (operator != null) {
                            binding.ivLogo.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    MobileOperator.iconRes(operator)
                                )
                            )
                        }
                        if (inquiryItem.payed.or(inquiryItem.price == 0)) {
                            binding.btnBuy.disable()
                            binding.btnBuy.text = context.getString(R.string.action_pay_disabled)
                        } else {
                            binding.btnBuy.enable()
                            binding.btnBuy.text = context.getString(R.string.action_pay)
                        }
                    }

                    is InquiryItem.LicenseItem -> {
                        // There is no price or pay action: the logo, buy button and price are
                        // hidden. tvPaymentAmount and tvToman are reused as a label and value
                        // pair, here the serial label with a trailing space followed by the item's
                        // time.
                        binding.ivLogo.setGone()
                        binding.btnBuy.setGone()
                        binding.tvTitle.text = context.getString(R.string.identity)
                        binding.tvSubtitle.text = value.licenseNumber
                        binding.tvPrice.setGone()
                        binding.tvPaymentAmount.text = "${context.getString(R.string.serial)} "
                        binding.tvToman.text = value.time
                        binding.rvInfo.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        val extraInfos = ArrayList<ExtraInfo>()
                        // A null extraInfo gives no rows. Otherwise each entry is copied into an
                        // ExtraInfo with its title and description.
                        value.extraInfo?.forEach {
                            extraInfos.add(ExtraInfo(it.title, it.description))
                        }
                        if (extraInfos.isEmpty()) {
                            binding.ivArrow.setGone()
                        }
                        binding.rvInfo.adapter =
                            InquiryAdapter(extraInfos, onDetailsClickListener = null)
                    }

                    is InquiryItem.PersonItem -> {
                        // Same layout as the license branch. The title is the profile label, the
                        // subtitle is the time, and the amount pair shows the full-name label and
                        // the full name.
                        binding.ivLogo.setGone()
                        binding.btnBuy.setGone()
                        binding.tvTitle.text = context.getString(R.string.menu_profile)
                        binding.tvSubtitle.text = value.time
                        binding.tvPrice.setGone()
                        binding.tvPaymentAmount.text =
                            "${context.getString(R.string.full_name)}: "
                        binding.tvToman.text = value.fullName
                        binding.rvInfo.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        val extraInfos = ArrayList<ExtraInfo>()
                        value.extraInfo?.forEach {
                            extraInfos.add(ExtraInfo(it.title, it.description))
                        }
                        if (extraInfos.isEmpty()) {
                            binding.ivArrow.setGone()
                        }
                        binding.rvInfo.adapter =
                            InquiryAdapter(extraInfos, onDetailsClickListener = null)
                    }

                    is InquiryItem.PlaqueFineItem -> {
                        // The buy button is hidden only when hasPay is false. When hasPay is true,
                        // this branch does not make the button visible.
                        if (!value.hasPay) binding.btnBuy.setGone()
                        binding.ivLogo.setGone()
                        binding.tvTitle.text = value.plaqueNumber
                        binding.tvSubtitle.text = value.time
                        binding.tvPrice.setGone()
                        binding.tvPaymentAmount.text = "مبلغ کل خلافی: "
                        binding.tvPaymentAmount.setTextColor(
                            ColorResolver.resolve(
                                binding.tvPaymentAmount.context,
                                R.color.textPrimary
                            )
                        )
                        // The total is drawn in tvToman as a spanned price. The formatted
                        // finesPrice is bold, in the error colour, at size 14. The toman suffix,
                        // preceded by two spaces, is regular, in the disabled colour, at size 11.
                        // Colours, typefaces and the suffix string come from Base.get() rather
                        // than this view's context.
                        binding.tvToman.text = PriceFormatter.buildSpannedPrice(
                            PriceFormatter.format(value.finesPrice.toLong()),
                            priceSuffix = "  ${Base.get().getString(R.string.currency_toman)}",
                            priceColor = ResourceUtils.getColor(Base.get(), R.color.brandError),
                            spColor = ResourceUtils.getColor(Base.get(), R.color.textDisabled),
                            priceTypeface = FontUtils.BoldTypeface(Base.get()),
                            spTypeface = FontUtils.regularTypeface(Base.get()),
                            priceTextSize = 14f,
                            spTextSize = 11f
                        )
                        // A null extraInfo yields no rows and hides the arrow. Each entry's title
                        // and description are copied into an ExtraInfo.
                        val extraInfos = ArrayList<ExtraInfo>()
                        value.extraInfo?.forEach {
                            extraInfos.add(ExtraInfo(it.title, it.description))
                        }
                        if (extraInfos.isEmpty()) {
                            binding.ivArrow.setGone()
                        }
                        // In this branch the adapter is set before the layout manager.
                        // RecyclerView lays out only once both are present, so the order has no
                        // effect.
                        binding.rvInfo.adapter =
                            InquiryAdapter(extraInfos, onDetailsClickListener = null)
                        binding.rvInfo.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        // The button state follows isPayed alone. A finesPrice of 0 does not
                        // disable it here.
                        if (value.isPayed) {
                            binding.btnBuy.disable()
                            binding.btnBuy.text = context.getString(R.string.action_pay_disabled)
                        } else {
                            binding.btnBuy.enable()
                            binding.btnBuy.text = context.getString(R.string.action_pay)
                        }
                    }

                    is InquiryItem.PayablePlaqueItem -> {
                        // Matches the plaque-fine branch step for step: hasPay decides only
                        // whether the button is hidden, and isPayed decides its enabled state and
                        // label.
                        if (!value.hasPay) binding.btnBuy.setGone()
                        binding.ivLogo.setGone()
                        binding.tvTitle.text = value.plaqueNumber
                        binding.tvSubtitle.text = value.time
                        binding.tvPrice.setGone()
                        binding.tvPaymentAmount.text = "مبلغ کل خلافی: "
                        binding.tvPaymentAmount.setTextColor(
                            ColorResolver.resolve(
                                binding.tvPaymentAmount.context,
                                R.color.textPrimary
                            )
                        )
                        binding.tvToman.text = PriceFormatter.buildSpannedPrice(
                            PriceFormatter.format(value.finesPrice.toLong()),
                            priceSuffix = "  ${Base.get().getString(R.string.currency_toman)}",
                            priceColor = ResourceUtils.getColor(Base.get(), R.color.brandError),
                            spColor = ResourceUtils.getColor(Base.get(), R.color.textDisabled),
                            priceTypeface = FontUtils.BoldTypeface(Base.get()),
                            spTypeface = FontUtils.regularTypeface(Base.get()),
                            priceTextSize = 14f,
                            spTextSize = 11f
                        )
                        val extraInfos = ArrayList<ExtraInfo>()
                        value.extraInfo?.forEach {
                            extraInfos.add(ExtraInfo(it.title, it.description))
                        }
                        if (extraInfos.isEmpty()) {
                            binding.ivArrow.setGone()
                        }
                        binding.rvInfo.adapter =
                            InquiryAdapter(extraInfos, onDetailsClickListener = null)
                        binding.rvInfo.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        if (value.isPayed) {
                            binding.btnBuy.disable()
                            binding.btnBuy.text = context.getString(R.string.action_pay_disabled)
                        } else {
                            binding.btnBuy.enable()
                            binding.btnBuy.text = context.getString(R.string.action_pay)
                        }
                    }

                    is InquiryItem.LocationFineItem -> {
                        // Unlike the plaque branches, this branch makes the buy button visible.
                        // The title is the location, the subtitle is the time, and the amount
                        // label is the single-fine one.
                        binding.btnBuy.setVisible()
                        binding.tvTitle.text = value.location
                        binding.tvSubtitle.text = value.time
                        binding.tvPrice.setGone()
                        binding.ivLogo.setGone()
                        binding.tvPaymentAmount.text = "مبلغ خلافی: "
                        binding.tvPaymentAmount.setTextColor(
                            ColorResolver.resolve(
                                binding.tvPaymentAmount.context,
                                R.color.textPrimary
                            )
                        )
                        binding.tvToman.text = PriceFormatter.buildSpannedPrice(
                            PriceFormatter.format(value.finesPrice.toLong()),
                            priceSuffix = "  ${Base.get().getString(R.string.currency_toman)}",
                            priceColor = ResourceUtils.getColor(Base.get(), R.color.brandError),
                            spColor = ResourceUtils.getColor(Base.get(), R.color.textDisabled),
                            priceTypeface = FontUtils.BoldTypeface(Base.get()),
                            spTypeface = FontUtils.regularTypeface(Base.get()),
                            priceTextSize = 14f,
                            spTextSize = 11f
                        )
                        val extraInfos = ArrayList<ExtraInfo>()
                        value.extraInfo?.forEach {
                            extraInfos.add(ExtraInfo(it.title, it.description))
                        }
                        if (extraInfos.isEmpty()) {
                            binding.ivArrow.setGone()
                        }
                        // Only the two location branches pass the constructor's callback. Only
                        // their record-details rows report taps, sending that row's description.
                        binding.rvInfo.adapter =
                            InquiryAdapter(extraInfos, onDetailsClickListener = onDetailsClickListener)
                        binding.rvInfo.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        if (value.isPayed) {
                            binding.btnBuy.disable()
                            binding.btnBuy.text = context.getString(R.string.action_pay_disabled)
                        } else {
                            binding.btnBuy.enable()
                            binding.btnBuy.text = context.getString(R.string.action_pay)
                        }
                    }

                    is InquiryItem.PayableLocationItem -> {
                        // Matches the location-fine branch, including the visible buy button and
                        // the forwarded details callback.
                        binding.btnBuy.setVisible()
                        binding.tvTitle.text = value.location
                        binding.tvSubtitle.text = value.time
                        binding.tvPrice.setGone()
                        binding.ivLogo.setGone()
                        binding.tvPaymentAmount.text = "مبلغ خلافی: "
                        binding.tvPaymentAmount.setTextColor(
                            ColorResolver.resolve(
                                binding.tvPaymentAmount.context,
                                R.color.textPrimary
                            )
                        )
                        binding.tvToman.text = PriceFormatter.buildSpannedPrice(
                            PriceFormatter.format(value.finesPrice.toLong()),
                            priceSuffix = "  ${Base.get().getString(R.string.currency_toman)}",
                            priceColor = ResourceUtils.getColor(Base.get(), R.color.brandError),
                            spColor = ResourceUtils.getColor(Base.get(), R.color.textDisabled),
                            priceTypeface = FontUtils.BoldTypeface(Base.get()),
                            spTypeface = FontUtils.regularTypeface(Base.get()),
                            priceTextSize = 14f,
                            spTextSize = 11f
                        )
                        val extraInfos = ArrayList<ExtraInfo>()
                        value.extraInfo?.forEach {
                            extraInfos.add(ExtraInfo(it.title, it.description))
                        }
                        if (extraInfos.isEmpty()) {
                            binding.ivArrow.setGone()
                        }
                        binding.rvInfo.adapter =
                            InquiryAdapter(extraInfos, onDetailsClickListener = onDetailsClickListener)
                        binding.rvInfo.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        if (value.isPayed) {
                            binding.btnBuy.disable()
                            binding.btnBuy.text = context.getString(R.string.action_pay_disabled)
                        } else {
                            binding.btnBuy.enable()
                            binding.btnBuy.text = context.getString(R.string.action_pay)
                        }
                    }

                    is InquiryItem.TransactionItem -> {
                        // The amount label gets the primary text colour before its text is chosen
                        // by transaction type.
                        val _value = value
                        binding.tvPaymentAmount.setTextColor(
                            ColorResolver.resolve(
                                binding.tvPaymentAmount.context,
                                R.color.textPrimary
                            )
                        )
                        // data.type is compared with the type codes of four fine inquiries. Each
                        // of the four sets its own title and the same fine-list amount label,
                        // formatted with ":". Any other type shows data.amount as the title and
                        // the plain transaction-amount label.
                        when (_value.data.type) {
                            Transaction.Inquiry.InquiryType.CarFinesInquiryWithDetails.type -> {
                                binding.tvTitle.text =
                                    context.getString(R.string.car_fine_inquiry_with_details)
                                binding.tvPaymentAmount.text =
                                    context.getString(R.string.car_fine_list_amount, ":")
                            }

                            Transaction.Inquiry.InquiryType.CarFinesInquiryWithoutDetails.type -> {
                                binding.tvTitle.text =
                                    context.getString(R.string.car_fine_inquiry_without_details)
                                binding.tvPaymentAmount.text =
                                    context.getString(R.string.car_fine_list_amount, ":")
                            }

                            Transaction.Inquiry.InquiryType.MotorFinesInquiryWithDetails.type -> {
                                binding.tvTitle.text =
                                    context.getString(R.string.car_motor_fine_inquiry_with_details)
                                binding.tvPaymentAmount.text =
                                    context.getString(R.string.car_fine_list_amount, ":")
                            }

                            Transaction.Inquiry.InquiryType.MotorFinesInquiryWithoutDetails.type -> {
                                binding.tvTitle.text =
                                    context.getString(R.string.car_motor_fine_inquiry_without_details)
                                binding.tvPaymentAmount.text =
                                    context.getString(R.string.car_fine_list_amount, ":")
                            }

                            else -> {
                                binding.tvTitle.text = _value.data.amount
                                binding.tvPaymentAmount.text =
                                    context.getString(R.string.transaction_amount)
                            }
                        }
                        // The subtitle and price views take allowedToDrive and title from the
                        // transaction data. tvPrice is restyled to 14 sp in the primary colour.
                        binding.tvSubtitle.text = _value.data.allowedToDrive
                        binding.tvPrice.text = _value.data.title
                        binding.tvPrice.apply {
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            setTextColor(
                                ColorResolver.resolve(
                                    context,
                                    R.color.textPrimary
                                )
                            )
                        }
                        // This row has no expand arrow, logo, toman suffix or buy button. The
                        // separate details button is shown in their place.
                        binding.tvToman.setGone()
                        binding.ivArrow.setGone()
                        binding.ivLogo.setGone()
                        binding.btnBuy.setGone()
                        binding.btnShowDetails.setVisible()

                        // The listener is replaced on each bind and captures this item. A tap
                        // passes the item to buyClickListener, which is read at tap time and may
                        // be null.
                        binding.btnShowDetails.setOnClickListener {
                            buyClickListener?.invoke(_value)
                        }
                    }

                    is InquiryItem.EmptyItem -> {
                        // data!! throws when data is null. The outer catch swallows the exception,
                        // so the row keeps its previous texts but this item is still stored.
                        val inquiryItem = value.data!!
                        binding.tvTitle.text = inquiryItem.title
                        binding.tvSubtitle.text = "تاریخ: ${inquiryItem.date}"
                        binding.tvPrice.text = PriceFormatter.format(inquiryItem.amount.toLong())
                        // The icon lookup has its own catch. If getDrawable throws for the
                        // category's id, the logo stays unchanged and the info rows below are
                        // still built.
                        try {
                            binding.ivLogo.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    BillCategory.iconRes(inquiryItem.category)
                                )
                            )
                        } catch (e: Exception) {
                        }
                        // Rows are bill id, payment id, city and address, each added only when
                        // non-empty, in that order. The address appears under a place label.
                        val infos = ArrayList<ExtraInfo>()
                        if (inquiryItem.billId.isNotEmpty())
                            infos.add(ExtraInfo("شناسه قبض", inquiryItem.billId))
                        if (inquiryItem.paymentId.isNotEmpty())
                            infos.add(ExtraInfo("شناسه پرداخت", inquiryItem.paymentId))
                        if (inquiryItem.city.isNotEmpty())
                            infos.add(ExtraInfo("شهر", inquiryItem.city))
                        if (inquiryItem.address.isNotEmpty())
                            infos.add(ExtraInfo("مکان", inquiryItem.address))
                        if (infos.isEmpty()) {
                            binding.ivArrow.setGone()
                        }
                        binding.rvInfo.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        binding.rvInfo.adapter =
                            InquiryAdapter(infos, onDetailsClickListener = null)
                        // Only the label is set here. The button's enabled state is left as
                        // earlier bindings set it.
                        binding.btnBuy.setText(R.string.action_pay)
                    }

                    is InquiryItem.ChargeItem -> {
                        // Takes its title from the data and its subtitle from a label plus billId.
                        // No detail rows are ever added here, so the arrow is hidden and the
                        // details list is empty for every charge item.
                        val inquiryItem = value.data
                        binding.tvTitle.text = inquiryItem.title
                        binding.tvSubtitle.text = "شناسه: ${inquiryItem.billId}"
                        binding.rvInfo.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        val extraInfos = ArrayList<ExtraInfo>()
                        if (extraInfos.isEmpty()) {
                            binding.ivArrow.setGone()
                        }
                        binding.rvInfo.adapter =
                            InquiryAdapter(extraInfos, onDetailsClickListener = null)
                        // A null category is looked up as an empty string. An id of 0 is skipped,
                        // leaving the previous logo, because getDrawable cannot load resource 0.
                        val iconRes = BillCategory.iconRes(inquiryItem.category ?: "")
                        if (iconRes != 0) {
                            binding.ivLogo.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    iconRes
                                )
                            )
                        }
                        // amount may be null, in which case null is passed to format.
                        binding.tvPrice.text =
                            PriceFormatter.format(inquiryItem.amount?.toLong())
                        // The button is enabled only when payable is not true and code does not
                        // parse to 0. Examples: payable=false with code "12" is enabled; code "0"
                        // is disabled; code "x" or null parses to null, which counts as not 0, so
                        // it is enabled when payable is false. payable=true disables the button
                        // whatever code holds.
                        if (inquiryItem.payable
                                .or(
                                    inquiryItem.code?.toIntOrNull().let {
                                        it != null && it.equals(0)
                                    })
                                .not()
                        ) {
                            binding.btnBuy.enable()
                            binding.btnBuy.text = context.getString(R.string.action_pay)
                        } else {
                            binding.btnBuy.disable()
                            binding.btnBuy.text = context.getString(R.string.action_pay_disabled)
                        }
                    }

                    is InquiryItem.FlightItem -> {
                        // The flight-only blocks are made visible. The logo loads from the
                        // airline's logo URL, or from an empty string when there is none.
                        binding.cardFlightClass.setVisible()
                        binding.cardFlightType.setVisible()
                        binding.llFlightInfo.setVisible()
                        val item = value.flight
                        val airPlaneModel = item.airPlane?.name ?: ""
                        binding.ivLogo.loadRoundedImage(item.airLine?.logoUrl ?: "")
                        // The title is the airline name followed by the airplane model between
                        // asterisks, so an empty model leaves two asterisks at the end. It is set
                        // through setMainText rather than text.
                        binding.tvTitle.setMainText(item.airLine?.name.orEmpty() + "*" + (if (airPlaneModel == "") "" else airPlaneModel) + "*")
                        // The class label is a string resource id looked up by seatClass. The key
                        // is empty when properties or seatClass is missing.
                        binding.tvFlightClass.text =
                            FlightModel.SeatClass.getPersianNameResFor(item.properties?.seatClass ?: "")
                                .let {
                                    context.getString(it)
                                }.orEmpty()
                        // The subtitle is the capacity_info string with capacity filled in (0 when
                        // null), parsed as HTML.
                        binding.tvSubtitle.text = Html.fromHtml(
                            context.getString(
                                R.string.capacity_info,
                                item.capacity ?: 0
                            )
                        )
                        // tvSeatClass and tvFlightType are both filled from the same flightType
                        // lookup.
                        binding.tvSeatClass.text =
                            FlightModel.FlightKind.getPersianNameResFor(item.properties?.flightType ?: "")
                                .let {
                                    context.getString(it)
                                }
                        binding.tvFlightType.text =
                            FlightModel.FlightKind.getPersianNameResFor(item.properties?.flightType ?: "")
                                .let {
                                    context.getString(it)
                                }
                        // The fallbacks differ by side: departure views show "-" and arrival views
                        // show "_" when the region is missing.
                        binding.tvOriginIata.text = item.departure?.region ?: "-"
                        binding.tvDestIata.text = item.arrival?.region ?: "_"
                        binding.tvDestCity.text = item.arrival?.region ?: "_"
                        binding.tvOriginCity.text = item.departure?.region ?: "-"

                        // The time and date views receive the same values. Departure views use
                        // getDepartureTime(), and arrival views use arrivalTime.
                        binding.tvDepartureTime.text = item.getDepartureTime()
                        binding.tvArrivalTime.text = item.arrivalTime

                        binding.tvArrivalDate.text = item.arrivalTime
                        binding.tvDepartureDate.text = item.getDepartureTime()

                        // The main price shows the adult fare. A null pricing sets the text to
                        // null.
                        binding.tvPrice.text = item.pricing
                            ?.let { pricing -> PriceFormatter.format(pricing.adult) }
                        binding.tvAirplane.text = if (airPlaneModel.isNotEmpty()) {
                            airPlaneModel
                        } else {
                            "-"
                        }

                        binding.tvFlightNumber.text = item.flightNumber

                        // Each fare line is the formatted fare, a space, then the toman label, for
                        // adult, infant and child in turn.
                        binding.tvAdultPrice.text =
                            "${item.pricing?.let { PriceFormatter.format(it.adult) }} ${context.getString(R.string.currency_toman)}"

                        binding.tvInfantPrice.text =
                            "${item.pricing?.let { PriceFormatter.format(it.infant) }} ${context.getString(R.string.currency_toman)}"

                        binding.tvChildPrice.text =
                            "${item.pricing?.let { PriceFormatter.format(it.child) }} ${context.getString(R.string.currency_toman)}"

                        binding.tvDestName.text = item.arrival?.name.orEmpty()
                        binding.tvOriginName.text = item.departure?.name.orEmpty()
                        // The button is disabled only when capacity is exactly 0. A null capacity
                        // compares unequal to 0, so the button stays enabled.
                        binding.btnBuy.isEnabled = item.capacity != 0

                        // For round trips the label depends on the item's flags. visible wins over
                        // selected, and with neither set, the previous label stays. Any other
                        // flight type shows the plain buy label.
                        if (value.info.flightType == FlightType.ROUND_TRIP) {
                            when {
                                item.visible -> binding.btnBuy.text =
                                    context.getString(R.string.action_buy_both)

                                item.selected -> binding.btnBuy.text =
                                    context.getString(R.string.action_choose_to_end)

                                else -> {}
                            }
                        } else {
                            binding.btnBuy.text =
                                context.getString(R.string.action_buy)
                        }
                    }

                    is InquiryItem.NumberedItem -> {
                        // There is no button or logo, and the title is the select-region label. A
                        // non-null link becomes the only detail row, under the freeway label.
                        // Otherwise the arrow is hidden.
                        binding.btnBuy.setGone()
                        binding.ivLogo.setGone()
                        binding.tvTitle.text = context.getString(R.string.select_region)
                        binding.tvSubtitle.text = value.data.subtitle
                        binding.rvInfo.layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        val extraInfos = ArrayList<ExtraInfo>()
                        val catalogLink = value.data.link
                        if (catalogLink != null) {
                            extraInfos.add(
                                ExtraInfo(
                                    Base.get().getString(R.string.freeway),
                                    catalogLink
                                )
                            )
                        }
                        if (extraInfos.isEmpty()) {
                            binding.ivArrow.setGone()
                        }
                        binding.rvInfo.adapter =
                            InquiryAdapter(extraInfos, null)
                    }

                    else -> {}
                }
            } catch (e: Exception) {
            }
            // These run on every assignment, including null and failed binds. The internet panel
            // starts hidden and the arrow upright, matching a collapsed row. The new item's
            // showingDetails flag is not touched.
            binding.llInternetInfo.setGone()
            binding.ivArrow.rotation = 0f
            // Stored after binding, so toggleDetails and the buy handler see the new item from
            // here on.
            field = value
        }

    /**
     * Shows a fixed list of title and description rows built by the setter. Nothing here changes
     * the list, so a caller that changes it later must notify the adapter itself.
     * onDetailsClickListener defaults to null, which disables row taps.
     */
    @StabilityInferred(parameters = 0)
    class InquiryAdapter(
        private val list: List<ExtraInfo>,
        private val onDetailsClickListener: ((String) -> Unit)? = null
    ) :
        RecyclerView.Adapter<InquiryAdapter.InfoViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
            // Each holder gets an empty LinearLayout, which is horizontal by default. Its two
            // TextViews are created in bind.
            return InfoViewHolder(LinearLayout(parent.context))
        }

        override fun onBindViewHolder(
            holder: InfoViewHolder,
            position: Int
        ) {
            // Even positions get the highlight background: rows 0, 2 and 4 are shaded, while 1 and
            // 3 are not.
            holder.bind(list[position], position % 2 == 0)
        }

        override fun getItemCount(): Int = list.size

        /**
         * Declared inner so bind can hand this@InquiryAdapter to onDetailsClick, which reads the
         * adapter's callback.
         */
        inner class InfoViewHolder(val layout: LinearLayout) :
            RecyclerView.ViewHolder(layout) {

            /**
             * Rebuilds the row on every bind from two new TextViews. Both use the regular typeface
             * at text size 12, a single line and an end ellipsis. The title is right-aligned in
             * the secondary colour, and the description is left-aligned in the primary colour.
             */
            fun bind(extraInfo: ExtraInfo, isColoredBackground: Boolean) {
                val title = TextView(layout.context)
                title.apply {
                    typeface = FontUtils.regularTypeface(context)
                    textSize = 12f
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    text = extraInfo.title
                    setTextColor(ContextCompat.getColor(context, R.color.textSecondary))
                    ViewStyler2.setLines(this, 1)
                    ellipsize = TextUtils.TruncateAt.END
                }

                val description = TextView(layout.context)
                description.apply {
                    typeface = FontUtils.regularTypeface(context)
                    textSize = 12f
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                    setTextColor(ContextCompat.getColor(context, R.color.textPrimary))
                    text = extraInfo.description
                    ViewStyler2.setLines(this, 1)
                    ellipsize = TextUtils.TruncateAt.END
                }
                // A row whose title equals the localized view_record_details string is styled as a
                // link, with the link colour and an underline. paintFlags is assigned the
                // underline flag outright rather than combined with existing flags.
                if (extraInfo.title == description.context.getString(R.string.view_record_details)) {
                    description.apply {
                        setTextColor(
                            ColorResolver.resolve(
                                description.context,
                                R.color.colorLink
                            )
                        )
                        paintFlags =
                            Paint.UNDERLINE_TEXT_FLAG
                    }
                }
                // Every description gets a click listener, but onDetailsClick acts only on the
                // record-details row.
                description.setOnClickListener {
                    onDetailsClick(
                        extraInfo,
                        description,
                        this@InquiryAdapter,
                        it
                    )
                }
                layout.apply {
                    // A recycled row drops the views of the row it showed before.
                    removeAllViews()
                    // Vertical padding is 4 dp converted by ResourceUtils.dp, with no horizontal
                    // padding.
                    setPadding(0, ResourceUtils.dp(4), 0, ResourceUtils.dp(4))
                    // Only shaded rows set a background here; unshaded rows leave the layout's
                    // background as it was.
                    if (isColoredBackground) {
                        setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.highlightBackground
                            )
                        )
                    }
                    // The description is added first with zero width and weight 1, so it takes all
                    // the width the title leaves. The title follows at its wrapped width with a
                    // right margin. In a left-to-right layout the description sits on the left and
                    // the title on the right.
                    addView(
                        description,
                        LayoutParamsBuilder.linearParamsFull(
                            width = 0,
                            height = LayoutParamsBuilder.wrapContent,
                            weight = 1f,
                            gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL,
                            leftMargin = 16
                        )
                    )
                    addView(
                        title,
                        LayoutParamsBuilder.relativeParamsAligned(
                            width = LayoutParamsBuilder.wrapContent,
                            height = LayoutParamsBuilder.wrapContent,
                            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL,
                            rightMargin = 16
                        )
                    )
                }
                // The row fills the list's width and wraps its height, replacing any params the
                // layout had.
                layout.layoutParams =
                    LayoutParamsBuilder.linearParamsGravity(
                        width = LayoutParamsBuilder.matchParent,
                        height = LayoutParamsBuilder.wrapContent,
                        gravity = Gravity.CENTER
                    )
            }

            /**
             * Passes the row's description text to the adapter's callback, but only when the title
             * matches the record-details string and a callback was given. The clicked view
             * argument is not used.
             */
            private fun onDetailsClick(
                extraInfo: ExtraInfo,
                description: TextView,
                adapter: InquiryAdapter,
                view: View?
            ) {
                if (extraInfo.title == description.context.getString(R.string.view_record_details)) {
                    adapter.onDetailsClickListener?.invoke(extraInfo.description)
                }
            }
        }
    }

    companion object {

        /**
         * Duration in milliseconds of each toggle animator. A rotation and a fade in sequence make
         * a toggle last 300 ms.
         */
        const val D_150L = 150L
    }
}
