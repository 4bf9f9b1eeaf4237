/*
 * Shows a bottom-sheet dialog that summarizes a flight purchase and lets the user pick how to pay.
 * Builder-style setters collect rows, a title, credit figures, a payment response and a listener
 * on one shared instance; show() then turns each row into a flight or passenger cell, adjusts the
 * wallet button and expands the dialog. bindPaymentUrlResponse places up to three built-in gateway
 * entries (wallet, mpl, credit) ahead of the server's gateways in a horizontal list. Tapping an
 * entry sets the selection and the pay button's look, and onPayClick later reads that selection.
 * Every click path closes the dialog before it calls the listener.
 */
package ir.mimelin.android.ui.useful

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.CHAIN_SPREAD
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.FontUtils
import analytics.PriceFormatter
import analytics.ResourceUtils
import analytics.ResourceUtils.dp
import analytics.formatPriceSpannable
import analytics.getColor
import analytics.loadRoundedImage
import analytics.setGone
import analytics.setPaddingDp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import styling.backgroundColor
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.flight.FlightModel
import ir.mimelin.android.data.model.api.flight.PassengerRequest
import ir.mimelin.android.widget.FlightCell
import ir.mimelin.android.widget.HSTextView
import ir.mimelin.android.widget.VerticalLinearLayout
import api.response.PaymentUrlResponse
import app.flight.model.FlightInfo
import app.inquiry.LayoutParamsBuilder
import app.inquiry.PassengerType
import java.util.Locale

/**
 * A bottom sheet showing flight purchase details together with
 * selectable payment gateways and a pay button.
 */
class FlightPurchaseDetailBottomSheet(private val context: Context) {

    /**
     * One entry in the sheet's content list. A FLIGHT_INFO_TYPE row needs a non-null flightModel,
     * and a PASSENGER_INFO_TYPE row needs both flightModel and passenger, because populateRows
     * unwraps them with !! and throws on null. Any other type, including the default -1, renders
     * as an empty View.
     */
    data class ItemRow(
        var type: Int = -1,
        var flightModel: FlightModel? = null,
        var passenger: PassengerRequest? = null
    ) {
        /**
         * populateRows matches these values against type, so a row whose type is neither 1 nor 2
         * shows as an empty view.
         */
        companion object {
            const val FLIGHT_INFO_TYPE = 1
            const val PASSENGER_INFO_TYPE = 2
        }
    }


    /**
     * Inflated once in setupDialog and never replaced. Every lookup by id (container, title,
     * buttons, recycler) goes through this view.
     */
    private var rootView: View? = null
    /**
     * Created in setupDialog and set to null by dismissDialog. After a dismissal, calls made
     * through this reference do nothing.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Written by setTitle and copied into tvTitle only when populateRows runs, so it has to be set
     * before show().
     */
    private var title: String? = ""
    /**
     * Filled in show() from the content view's parent, which exists only after setContentView has
     * run.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Receives every payment callback. If it is null, clicks still close the dialog but nothing
     * else happens.
     */
    private var listener: PurchaseDetailBottomSheet.PayButtonListener? = null
    /**
     * Kept in insertion order. The cells are built only when show() calls populateRows.
     */
    private val rows = mutableListOf<ItemRow>()
    /**
     * Stored by bindPaymentUrlResponse. updatePayButtonState and onPayClick read isEnoughCredit
     * from it.
     */
    private var paymentUrlResponse: PaymentUrlResponse? = null
    /**
     * Found in rootView during setupDialog and restyled by updatePayButtonState whenever the
     * selected gateway changes.
     */
    private var payButton: MaterialButton? = null
    /**
     * Written only by updatePayButtonState. onPayClick does nothing while it is null.
     */
    private var selectedGateway: PurchaseDetailBottomSheet.PaymentGetWayModel? = null
    /**
     * When false, show() hides the cashPayment view, and bindPaymentUrlResponse skips the wallet
     * pre-selection check.
     */
    private var isPayable: Boolean = true
    /**
     * Set by setCreditInfo. onWalletClick and show() read this flag, not the response's
     * isEnoughCredit.
     */
    private var isSufficient = true
    /**
     * Written by both setCreditInfo and bindPaymentUrlResponse, and whichever runs last wins.
     * Numeric input is stored divided by ten and rounded up, for example "12345" becomes "1235".
     * Non-numeric input is kept unchanged.
     */
    private var creditNeedToIncrease = ""
    private var flightInfo: FlightInfo? = null

    /**
     * setupDialog runs at construction, so rootView, payButton and the click listeners already
     * exist when any builder method looks up views.
     */
    init {
        setupDialog()
    }

    /**
     * Appends one new view per row to the container each time it is called and never removes
     * earlier views. If show() runs twice, the cells appear twice.
     */
    private fun populateRows() {
        val container = rootView?.findViewById<VerticalLinearLayout>(R.id.container)
        val title = rootView?.findViewById<TextView>(R.id.tvTitle)

        // The qualified this is needed because the local val title shadows the field with the same
        // name.
        title?.text = this@FlightPurchaseDetailBottomSheet.title


        rows.forEach { it ->
            val item = when (it.type) {
                // The flight cell is bound right away from the row's model, and the !! throws if
                // flightModel is missing.
                ItemRow.FLIGHT_INFO_TYPE -> {
                    FlightInfoCell(context).apply {
                        bind(it.flightModel!!)
                    }
                }

                // addDividerToContainer runs inside apply, before the cell itself is added on the
                // line below. Each passenger cell therefore sits under its own divider.
                ItemRow.PASSENGER_INFO_TYPE -> {
                    PassengersCell(context).apply {
                        addDividerToContainer()
                        // Both values are unwrapped with !!, so a passenger row without a
                        // flightModel or a passenger throws here.
                        bind(it.flightModel!!, it.passenger!!)
                    }
                }

                else -> View(context)
            }

            // If the layout has no container view, the cell is built but never shown.
            container?.addView(item)
        }

    }
    /**
     * Reshapes the pay button for the chosen gateway. A non-null gateway enables the button. The
     * wallet (isPreferred) with insufficient credit gets an outlined white style labelled with the
     * top-up amount. The wallet with enough credit keeps its current style and text. Any other
     * gateway gets the filled primarlyB style with the confirm label. Example:
     * creditNeedToIncrease "1235" gives a label built from payable_amount and the formatted 1235.
     */
    private fun updatePayButtonState(gateway: PurchaseDetailBottomSheet.PaymentGetWayModel?) {
        payButton?.isEnabled = gateway != null
        val isWallet = gateway?.paymentGateway?.isPreferred == true
        // Only an explicit false counts as insufficient. A missing response or a null
        // isEnoughCredit leaves the wallet branch without any restyling.
        val isCreditInsufficient = paymentUrlResponse?.data?.isEnoughCredit == false

        if (isWallet) {
            if (isCreditInsufficient) {
                // toLong throws for an empty or non-integer string, such as "" or "12.5". The
                // catch then uses the generic credit_charge text plus the unit.
                val priceTitle = try {
                    context.getString(R.string.payable_amount, PriceFormatter.format(creditNeedToIncrease.toLong()))
                } catch (e: Exception) {
                    "${context.getString(R.string.credit_charge)} ${context.getString(R.string.toUnit)}"
                }

                payButton?.backgroundTintList = ColorStateList.valueOf(ResourceUtils.color(context, R.color.white))
                payButton?.setTextColor(ResourceUtils.color(context, R.color.primarlyG))
                payButton?.setStrokeColorResource(R.color.primarlyG)
                payButton?.strokeWidth = ResourceUtils.dp(1)
                payButton?.text = priceTitle
            }
        } else {
            payButton?.backgroundTintList = ColorStateList.valueOf(ResourceUtils.color(context, R.color.primarlyB))
            payButton?.setTextColor(ResourceUtils.color(context, R.color.white))
            payButton?.setStrokeColorResource(R.color.primarlyB)
            payButton?.strokeWidth = 0
            payButton?.text = context.getString(R.string.confirm)
        }

        // Stored last, after the styling, so onPayClick sees the same gateway the button was
        // styled for.
        selectedGateway = gateway
    }

    /**
     * Closes the dialog first, then notifies the listener, so the dialog is already gone when the
     * callback runs.
     */
    private fun onMplClick() {
        dismissDialog()
        listener?.onMplPayment()
    }

    /**
     * Reports a gateway payment with an empty gateway name, unlike onPayClick, which passes the
     * selected gateway's name.
     */
    private fun onGatewayClick() {
        dismissDialog()
        listener?.onGatewayPayment("")
    }


    /**
     * Decides on the isSufficient flag from setCreditInfo. onPayClick decides on the response's
     * isEnoughCredit instead, so the two paths can disagree.
     */
    private fun onWalletClick() {
        dismissDialog()
        if (!isSufficient) {
            listener?.onCreditIncreaseRequested(creditNeedToIncrease)
        } else {
            listener?.onWalletPayment()
        }
    }

    /**
     * Dispatches on the selected gateway in a fixed order. Preferred (wallet) goes to wallet
     * payment or to a credit-increase request. An unavailable gateway goes to mpl payment. An
     * available gateway goes to a named gateway payment. With nothing selected, the method returns
     * without closing the dialog.
     */
    private fun onPayClick() {
        val gateway = selectedGateway?.paymentGateway ?: return

        if (gateway.isPreferred) {
            dismissDialog()
            // A null response or null flag counts as not enough credit here, so the
            // credit-increase request is sent with the stored amount.
            val isWalletActive = paymentUrlResponse?.data?.isEnoughCredit == true
            if (isWalletActive) {
                listener?.onWalletPayment()
            } else {
                listener?.onCreditIncreaseRequested(creditNeedToIncrease)
            }
            return
        }

        // Gateways that are not preferred and not available fall back to the mpl payment callback.
        if (!gateway.isAvailable) {
            dismissDialog()
            listener?.onMplPayment()
            return
        }

        // This branch is reached only when isAvailable is true. A null gateway name is sent as an
        // empty string.
        if (gateway.isAvailable) {
            dismissDialog()
            listener?.onGatewayPayment(gateway.gatewayName ?: "")
        }
    }

    /**
     * Looks up the container again on every call and appends one divider at its current end.
     */
    private fun addDividerToContainer() {
        val container = rootView?.findViewById<VerticalLinearLayout>(R.id.container)

        val divider = createDivider()
        container?.addView(divider)
    }

    /**
     * Only queues the row and returns the same instance for chaining. Rows are not drawn until
     * show().
     */
    fun addRow(model: ItemRow): FlightPurchaseDetailBottomSheet {
        rows.add(model)
        return this
    }

    /**
     * Adds every model in list order after any rows already queued.
     */
    fun addRows(models: List<ItemRow>): FlightPurchaseDetailBottomSheet {
        rows.addAll(models)
        return this
    }





    /**
     * Makes a full-width strip whose height comes from the height1 dimension and fills it with the
     * light_blue_500 color.
     */
    private fun createDivider(): View {
        // default divider
        return ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.height1)
            )
            setBackgroundColor(ResourceUtils.color(context, R.color.light_blue_500))
        }
    }

    /**
     * Sets the field to null after dismissing, so a second call finds null and does nothing.
     */
    private fun dismissDialog() {
        bottomSheetDialog?.apply {
            dismiss()
            bottomSheetDialog = null
        }
    }
    /**
     * Inflates the layout without a parent. It is attached to the dialog only in show() through
     * setContentView.
     */
    private fun setupDialog() {
        // Inflate layout
        rootView = View.inflate(context, R.layout.bottomsheet_payment_purchase_inquiry_detail, null).apply {
            backgroundColor(ResourceUtils.color(context, R.color.surface))
        }

        // Create dialog
        bottomSheetDialog = BottomSheetDialog(context, R.style.PaymentBottomSheetDialogTheme)

        // Obtain pay button
        payButton = rootView?.findViewById(R.id.payButton)


        // Must come after payButton is assigned, because setupListeners sets the pay button's
        // click listener through that field.
        setupListeners()
    }

    /**
     * Replaces any listener set earlier and returns this for chaining.
     */
    fun setOnButtonClickListener(onButtonClick: PurchaseDetailBottomSheet.PayButtonListener): FlightPurchaseDetailBottomSheet {

        this.listener = onButtonClick

        return this
    }

    fun setFlightInfo(flightInfo: FlightInfo) = apply {
        this.flightInfo = flightInfo
    }

    /**
     * bindPaymentUrlResponse and show() both read the flag, so it has to be set before either call
     * to take effect.
     */
    fun setPayable(isPayable: Boolean) = apply {
        this.isPayable = isPayable
    }

    /**
     * Stores the sufficiency flag and the top-up amount divided by ten and rounded up. Example:
     * "12345" becomes 12345 / 10.0 = 1234.5, then ceil gives 1235, stored as "1235". "abc" fails
     * toFloat and is stored as "abc". A later bindPaymentUrlResponse with a non-null credit
     * overwrites this value.
     */
    fun setCreditInfo(isSufficient: Boolean, creditNeedToIncrease: String): FlightPurchaseDetailBottomSheet {

        this.creditNeedToIncrease = try {
            kotlin.math.ceil(creditNeedToIncrease.toFloat() / 10.0).toInt().toString()
        } catch (e: Exception) {
            creditNeedToIncrease
        }
        this.isSufficient = isSufficient
        return this
    }


    /**
     * Wires the three fixed payment views and the pay button. The fixed views act right away and
     * ignore the gateway selected in the list.
     */
    private fun setupListeners() {
        // Listen for gateway clicks
        rootView?.findViewById<View>(R.id.mplPaymentView)?.setOnClickListener {
            onMplClick()
        }

        rootView?.findViewById<View>(R.id.bankPaymentView)?.setOnClickListener {
            onGatewayClick()
        }

        rootView?.findViewById<View>(R.id.cashPayment)?.setOnClickListener {
            onWalletClick()
        }

        // Listen for pay click
        payButton?.setOnClickListener { onPayClick() }
    }

    /**
     * Stores the response, recomputes the top-up amount from data.credit, and rebuilds the gateway
     * list. The built-in wallet, mpl and credit entries come first, each only when its flag is
     * true, followed by the server's gateways. It also fills or hides the profit line.
     */
    fun bindPaymentUrlResponse(paymentUrlResponse: PaymentUrlResponse?): FlightPurchaseDetailBottomSheet {
        this.paymentUrlResponse = paymentUrlResponse
        if (paymentUrlResponse != null) {
            try {
                // When credit is null, the let block is skipped and the value from setCreditInfo
                // stays. Otherwise a numeric "500" becomes "50".
                paymentUrlResponse.data?.credit?.let {
                    creditNeedToIncrease = kotlin.math.ceil(it.toFloat() / 10.0).toInt().toString()
                }
            } catch (e: Exception) {
                // A credit that toFloat cannot parse is stored as the raw string.
                creditNeedToIncrease = paymentUrlResponse.data?.credit ?: ""
            }
        }
        // Any null along the chain gives an empty list, so only the built-in entries can appear.
        val gateways = paymentUrlResponse?.data?.gateways?.items.orEmpty()

        val recyclerView: RecyclerView? = rootView?.findViewById(R.id.paymentGatewayRecyclerView)

        val paymentGateways = mutableListOf<PurchaseDetailBottomSheet.PaymentGetWayModel>()


        // The wallet entry is the only built-in entry created with the confirmation flag set to
        // true. It is also the only one that may call updatePayButtonState during binding, and
        // only when it reports itself selected while isPayable is true.
        if (paymentUrlResponse?.data?.hasWallet == true) {
            val gateway = PaymentUrlResponse.Gateway().apply {
                setIcon(R.drawable.wallet)
                setDefaultSelected(false)
                setRequiresConfirmation(true)
            }

            val model = PurchaseDetailBottomSheet.PaymentGetWayModel(paymentGateway = gateway)
            if (model.isSelected && isPayable) {
                updatePayButtonState(model)
            }
            paymentGateways.add(model)
        }

        // The mpl entry is the only built-in entry marked as highlighted.
        if (paymentUrlResponse?.data?.hasMpl == true) {
            val gateway = PaymentUrlResponse.Gateway().apply {
                setIcon(R.drawable.aas_24)
                setDefaultSelected(false)
                setRequiresConfirmation(false)
                setHighlighted(true)
            }

            val model = PurchaseDetailBottomSheet.PaymentGetWayModel(paymentGateway = gateway)
            paymentGateways.add(model)
        }

        if (paymentUrlResponse?.data?.hasCredit == true) {
            val gateway = PaymentUrlResponse.Gateway().apply {
                setIcon(R.drawable.baseline_wallet_24)
                setDefaultSelected(false)
                setRequiresConfirmation(false)
            }

            val model = PurchaseDetailBottomSheet.PaymentGetWayModel(paymentGateway = gateway)
            paymentGateways.add(model)
        }

        // Server gateways are wrapped in the order they arrive and placed after the built-in
        // entries.
        paymentGateways.addAll(gateways.map {
            PurchaseDetailBottomSheet.PaymentGetWayModel(it)
        })

        // Every call installs a new adapter, so an earlier list and its selection flags are
        // replaced.
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = PaymentGatewayAdapter(paymentGateways)
            setBackgroundColor(ResourceUtils.color(context, R.color.white))
        }

        val desc = rootView?.findViewById<TextView>(R.id.tv1)

        desc?.let { tv ->
            val profitModel = paymentUrlResponse?.data?.profit
            // If the profit amount is missing, return@let leaves tv1 and profitLayout as they were
            // inflated.
            val amount = profitModel?.amount?.value?.toInt() ?: return@let

            // A zero amount hides the whole profit layout. Any other value, negative ones
            // included, is formatted and shown.
            if (amount == 0) {
                val profitLayout = rootView?.findViewById<LinearLayout>(R.id.profitLayout)
                profitLayout?.setGone()

            } else {
                // The amount is formatted as a price, then styled with a bold 16dp amount and a
                // regular 12dp unit, both in the primarlyB color.
                val profitReward = PriceFormatter.format(amount.toLong())
                val template = context.getString(R.string.toman)

                tv.text = PriceFormatter.buildStyledPrice(
                    amount = profitReward,
                    template = template,
                    amountColor = ContextCompat.getColor(context, R.color.primarlyB),
                    rialColor = ContextCompat.getColor(context, R.color.primarlyB),
                    amountTypeface = FontUtils.boldTypeface(tv.context),
                    rialTypeface = FontUtils.regularTypeface(context),
                    amountSizeDp = 16f,
                    rialSizeDp = 12f
                )


            }
        }

        return this
    }
    /**
     * Only stores the text. populateRows writes it to tvTitle when show() runs.
     */
    fun setTitle(title: String?): FlightPurchaseDetailBottomSheet {
        this.title = title
        return this
    }


    /**
     * Builds the rows, adjusts the cash view, sets the content, then expands and shows the dialog.
     * BottomSheetBehavior.from needs the content's parent, so these steps must come after
     * setContentView.
     */
    fun show() {
        populateRows()

        // With isPayable false, the cash option is hidden completely.
        if (!isPayable) {
            rootView?.findViewById<View>(R.id.cashPayment)?.visibility = View.GONE
        }

        // When credit is insufficient, the cash option stays clickable but is dimmed to 0.6 alpha
        // and relabelled with the top-up amount. A tap then goes through onWalletClick to
        // onCreditIncreaseRequested.
        if (!isSufficient) {
            rootView?.findViewById<Button>(R.id.cashPayment)?.let {
                it.text = try {
                    // The stored amount is used without further division, so a stored "1235" shows
                    // as 1235. A value that is not a whole number falls back to the generic
                    // credit-charge text.
                    context.getString(R.string.payable_amount, PriceFormatter.format(creditNeedToIncrease.toLong()))
                } catch (e: Exception) {
                    "${context.getString(R.string.credit_charge)} ${context.getString(R.string.toUnit)}"
                }
            }
            rootView?.findViewById<MaterialButton>(R.id.cashPayment)?.alpha = 0.6f
        }

        // rootView is non-null here because setupDialog inflated it at construction.
        bottomSheetDialog?.setContentView(rootView!!)
        // BottomSheetBehavior.from throws if the view has no bottom-sheet behavior. The content's
        // parent inside the dialog is the view that carries it.
        bottomSheetBehavior = BottomSheetBehavior.from(rootView?.parent as View)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED

        bottomSheetDialog?.show()
    }

    /**
     * Declared inner so that item clicks can call the outer updatePayButtonState. The list passed
     * in holds the selection flags that each click rewrites.
     */
    inner class PaymentGatewayAdapter(private val paymentGatewayList: List<PurchaseDetailBottomSheet.PaymentGetWayModel>) : RecyclerView.Adapter<PaymentGatewayAdapter.PaymentGatewayViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentGatewayViewHolder {
            val view = PurchaseDetailBottomSheet.PayWayView(parent.context)
            return PaymentGatewayViewHolder(view)
        }

        /**
         * Only the outer edges differ. Position 0 gets 8 instead of 4 in one margin slot and the
         * last position gets 8 in the other, so a single-item list gets 8 in both.
         */
        override fun onBindViewHolder(holder: PaymentGatewayViewHolder, position: Int) {
            val isFirstItem = position == 0
            val isLastItem = position == paymentGatewayList.lastIndex
            holder.bind(paymentGatewayList[position], isFirstItem, isLastItem)
        }

        override fun getItemCount(): Int = paymentGatewayList.size

        inner class PaymentGatewayViewHolder(val payWayView: PurchaseDetailBottomSheet.PayWayView) : RecyclerView.ViewHolder(payWayView) {
            fun bind(paymentGetWayModel: PurchaseDetailBottomSheet.PaymentGetWayModel, isFirstItem: Boolean, isLastItem: Boolean) {
                payWayView.layoutParams = LayoutParamsBuilder.newFrameParamsWithMargins(
                    96, 96f,
                    Gravity.CENTER,
                    if (isFirstItem) 8f else 4f,
                    4f,
                    if (isLastItem) 8f else 4f,
                    4f
                )

                payWayView.setPaymentGetWayModel(paymentGetWayModel)

                // The listener is attached again on every bind. A click clears every flag, marks
                // the clicked model, and updates the pay button. A null model leaves nothing
                // selected and disables the button.
                payWayView.setOnItemClickListener { selectedGateway ->
                    paymentGatewayList.forEach { it.isSelected = false }
                    selectedGateway?.isSelected = true

                    updatePayButtonState(selectedGateway)
                    // Rebinds every item so each view redraws its own selected state from the
                    // updated flags.
                    notifyDataSetChanged() // refresh the selection state of all items
                }

                // The text and image share the same layout builder, with weights 3f and 4f in the
                // same argument position, so the image is given the larger share.
                payWayView.textView.layoutParams = LayoutParamsBuilder.linearParamsFull(
                    LayoutParamsBuilder.matchParent, 0, 3f, Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                    marginTop = 4, marginStart = 4
                )

                payWayView.imageView.layoutParams = LayoutParamsBuilder.linearParamsFull(
                    LayoutParamsBuilder.matchParent, 0, 4f, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                    marginTop = 4, marginBottom = 8, marginStart = 4
                )
                payWayView.imageView.adjustViewBounds = true

            }
        }
    }

    /**
     * Builds a flight summary in code. The airline logo sits at the top end, the departure labels
     * beside it, the arrival labels at the start edge, and a landing icon between them. Below them
     * is a row of time, class and airline with the type and aircraft under it. Each ConstraintSet
     * block clones the layout's current state and applies it, so the constraints build up in
     * order.
     */
    class FlightInfoCell @JvmOverloads constructor(
        context: Context
    ) : ConstraintLayout(context) {

        private val tag = "FlightInfoCell"
        /**
         * A 32dp airline logo, cropped to fill. It is loaded with rounded corners in bind.
         */
        val imageView = ImageView(context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_CROP
        }

        /**
         * A fixed landing-plane icon tinted primarlyO, placed between the arrival and departure
         * labels.
         */
        private val flag = ImageView(context).apply {
            id = View.generateViewId()
            setImageDrawable(ResourceUtils.drawable(context, R.drawable.baseline_flight_land_24))
            setColorFilter(ResourceUtils.color(context, R.color.primarlyO))
        }
        private val departureRegionText = HSTextView(context, R.font.bold, 14f, colorRes = R.color.redGray4)
        private val departureAirportText = HSTextView(context, R.font.regular, 12f, colorRes = R.color.black)
        private val arrivalRegionText = HSTextView(context, R.font.bold, 14f, colorRes = R.color.redGray4)
        private val arrivalAirportText = HSTextView(context, R.font.regular, 12f, colorRes = R.color.black)
        private val airlineText = HSTextView(context, R.font.regular, 15f, colorRes = R.color.redGray4).apply {
            gravity = Gravity.CENTER
        }
        private val flightTypeText = FlightCell.FlightTypeTextView(context,R.font.regular, 13f, colorRes = R.color.black).apply {
            gravity = Gravity.CENTER
        }
        private val seatClassText = HSTextView(context, R.font.regular, 15f, colorRes = R.color.redGray4).apply {
            gravity = Gravity.CENTER
        }
        private val airplaneText = HSTextView(context, R.font.regular, 13f, colorRes = R.color.black).apply {
            gravity = Gravity.CENTER
        }
        private val departureTimeText = HSTextView(context, R.font.regular, 15f, colorRes = R.color.redGray4).apply {
            gravity = Gravity.CENTER
        }
        private val departureDateText = HSTextView(context, R.font.regular, 13f, colorRes = R.color.black).apply {
            gravity = Gravity.CENTER
        }

        /**
         * The cell gets a generated id so that ConstraintSet connections can name the parent by
         * id. The child views' ids come from property initializers, which run before this block
         * because they are declared above it.
         */
        init {
            id = generateViewId()
            // Use ViewGroup.LayoutParams for this
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setPaddingDp(left = 0, top = 0, right = 0, bottom = 8)
            setBackgroundColor(ResourceUtils.color(context, R.color.white))
            addView(
                imageView,
                LayoutParams(dp(32), dp(32))
            )
            addView(
                flag,
                LayoutParams(dp(32), dp(32))
            )

            addView(
                departureRegionText,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            )
            addView(
                departureAirportText,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,

                    LayoutParams.WRAP_CONTENT
                )
            )

            // Arrival labels (right)
            addView(
                arrivalRegionText,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,

                    LayoutParams.WRAP_CONTENT
                )
            )
            addView(
                arrivalAirportText,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,

                    LayoutParams.WRAP_CONTENT
                )
            )

            // Details (company, types, date, time)

            // Airline custom view
            addView(
                airlineText,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            )

            // Flight type
            addView(
                flightTypeText,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            )

            // Class
            addView(
                seatClassText,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            )

            // Plane name
            addView(
                airplaneText,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            )

            // Time
            addView(
                departureTimeText,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            )

            // Date
            addView(
                departureDateText,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            )
            // The logo is pinned 12dp from the top and 16dp from the end. Every later position is
            // measured from it.
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                connect(imageView.id, TOP, this@FlightInfoCell.id, TOP, dp(12))
                connect(imageView.id, END, this@FlightInfoCell.id, END, dp(16))
                setMargin(imageView.id, END, dp(16))
                setMargin(imageView.id, TOP, dp(12))
                applyTo(this@FlightInfoCell)
            }


            // Departure region lines up with the logo's top and sits 16dp before the logo's start
            // edge.
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                connect(departureRegionText.id, TOP, imageView.id, TOP, 0)
                setMargin(departureRegionText.id, TOP, 0)
                connect(departureRegionText.id, END, imageView.id, START, dp(16))
                setMargin(departureRegionText.id, END, dp(16))
                applyTo(this@FlightInfoCell)
            }

            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                connect(departureAirportText.id, TOP, departureRegionText.id, BOTTOM, dp(8))
                connect(departureAirportText.id, END, departureRegionText.id, END, 0)
                applyTo(this@FlightInfoCell)
            }

            // Arrival region shares the departure region's top line and is pinned 12dp from the
            // parent's start edge.
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                connect(arrivalRegionText.id, TOP, departureRegionText.id, TOP, 0)
                connect(arrivalRegionText.id, START, this@FlightInfoCell.id, START, dp(12))
                applyTo(this@FlightInfoCell)
            }

            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                connect(arrivalAirportText.id, TOP, arrivalRegionText.id, BOTTOM, dp(8))
                connect(arrivalAirportText.id, START, this@FlightInfoCell.id, START, dp(12))
                applyTo(this@FlightInfoCell)
            }
            // Constraining both sides and both edges centers the landing icon vertically on the
            // departure region, and horizontally between the arrival and departure labels.
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                connect(flag.id, TOP, departureRegionText.id, TOP, 0)
                connect(flag.id, BOTTOM, departureRegionText.id, BOTTOM, 0)
                connect(flag.id, START, arrivalRegionText.id, END, 0)
                connect(flag.id, END, departureRegionText.id, START, 0)
                applyTo(this@FlightInfoCell)
            }
            // Centered details below
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                connect(airlineText.id, TOP, departureAirportText.id, BOTTOM, dp(16))
                connect(airlineText.id, END, this@FlightInfoCell.id, END, dp(16))
                setMargin(airlineText.id, END, dp(16))
                applyTo(this@FlightInfoCell)
            }

            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                connect(flightTypeText.id, TOP, airlineText.id, BOTTOM, dp(8))
                setMargin(flightTypeText.id, TOP,dp(8))
                connect(flightTypeText.id, END, airlineText.id, END, 0)
                applyTo(this@FlightInfoCell)
            }

            // Seat class sits on the same line as the airline name, directly before it.
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                connect(seatClassText.id, TOP, airlineText.id, TOP, 0)
                connect(seatClassText.id, END, airlineText.id, START, 0)
                applyTo(this@FlightInfoCell)
            }
            // The aircraft name is centered vertically on the flight type, 6dp before its start.
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                connect(airplaneText.id, END, flightTypeText.id, START, dp(6))
                connect(airplaneText.id, TOP, flightTypeText.id, TOP)
                connect(airplaneText.id, BOTTOM, flightTypeText.id, BOTTOM)
                applyTo(this@FlightInfoCell)
            }

            // Departure time shares the seat class's top line, starting 12dp from the parent's
            // start edge.
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                connect(departureTimeText.id, TOP, seatClassText.id, TOP, 0)
                connect(departureTimeText.id, START, this@FlightInfoCell.id, START, dp(12))
                applyTo(this@FlightInfoCell)

            }

            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                connect(departureDateText.id, START, departureTimeText.id, START, 0)
                connect(departureDateText.id, TOP, departureTimeText.id, BOTTOM, dp(4))
                setMargin(departureDateText.id, TOP, dp(8))
                applyTo(this@FlightInfoCell)
            }
            // Spreads time, class and airline across the full width, from the parent's left to its
            // right, in that order.
            ConstraintSet().apply {
                clone(this@FlightInfoCell)
                createHorizontalChain(PARENT_ID, LEFT, PARENT_ID, RIGHT, intArrayOf(departureTimeText.id,seatClassText.id,airlineText.id), null, CHAIN_SPREAD)
                applyTo(this@FlightInfoCell)
            }
        }


        /**
         * Fills every label from the model. A missing logo URL loads an empty string. Each airport
         * name has every occurrence of the airport word removed. Flight type and seat class are
         * mapped to string resources, with "" used when the model has no value. The charter style
         * is turned on only when the type equals the CHARTER value.
         */
        fun bind(model: FlightModel) {
            imageView.loadRoundedImage(model.airLine?.logoUrl ?: "")
            departureRegionText.text = model.departure?.region
            departureAirportText.text = model.departure?.let { airport ->
                airport.name?.replace(context.getString(R.string.airport), "")
            }

            arrivalRegionText.text = model.arrival?.region
            arrivalAirportText.text = model.arrival?.let { airport ->
                airport.name?.replace(context.getString(R.string.airport), "")
            }
            airlineText.text = model.airLine?.name ?: ""
            flightTypeText.text = context.getString(FlightModel.FlightKind.getPersianNameResFor(model.properties?.flightType ?: ""))
            flightTypeText.setCharter(model.properties?.flightType == FlightModel.FlightKind.CHARTER.value)
            seatClassText.text = context.getString(FlightModel.SeatClass.getPersianNameResFor(model.properties?.seatClass ?: ""))
            airplaneText.text = model.airPlane?.name
            departureTimeText.text = model.getDepartureTime()
            departureDateText.text = model.departureDateFormatted

        }
    }


    /**
     * Builds one passenger row in code. A type icon and the name sit at the top end, the fare at
     * the start edge, and below them three columns: birthday with nationality, national code with
     * birth date, and food choice with national id. Constraints are applied one block at a time on
     * cloned state.
     */
    class PassengersCell @JvmOverloads constructor(context: Context) : ConstraintLayout(context) {

        private val tag = "PassengersCell"
        /**
         * An 18dp icon tinted grey_500. Its image is chosen from the passenger type in bind.
         */
        val imageView = ImageView(context).apply {
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setColorFilter(ResourceUtils.color(context, R.color.grey_500))
        }
        private val passengerNameText = HSTextView(context, R.font.heavy, 16f, colorRes = R.color.redGray4)
        private val priceText = HSTextView(context, R.font.bold, 16f, colorRes = R.color.lightBlueInputText)
        private val foodChoiceLabel = HSTextView(context, R.font.regular, 12f, colorRes = R.color.black_textColor_2).apply {
            setText(R.string.foodChoice)
        }
        private val nationalIdText = HSTextView(context, R.font.bold, 13f, colorRes = R.color.darkGrey)
        private val nationalCodeLabel = HSTextView(context, R.font.regular, 12f, colorRes = R.color.black_textColor_2).apply {
            setText(R.string.nationalCode)
        }
        private val birthDateText = HSTextView(context, R.font.bold, 13f, colorRes = R.color.darkGrey)
        private val birthdayLabel = HSTextView(context, R.font.regular, 12f, colorRes = R.color.black_textColor_2).apply {
            setText(R.string.birthday)
        }
        private val nationalityText = HSTextView(context, R.font.bold, 13f, colorRes = R.color.darkGrey)



        init {
            id = generateViewId()
            // Use ViewGroup.LayoutParams for this
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setPaddingDp(left = 0, top = 0, right = 0, bottom = 8)
            setBackgroundColor(getColor(R.color.white))

            addView(
                imageView,
                LayoutParams(dp(18), dp(18))
            )

            addView(
                passengerNameText,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            )
            addView(
                priceText,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            )

            addView(
                foodChoiceLabel,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            )

            addView(
                nationalIdText,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            )
            addView(
                nationalCodeLabel,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            )
            addView(
                birthDateText,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            )
            addView(
                birthdayLabel,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            )
            addView(
                nationalityText,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            )
            // The icon is pinned 12dp from the top and 16dp from the end. The name and price rows
            // are centered vertically on it.
            ConstraintSet().apply {
                clone(this@PassengersCell)
                connect(imageView.id, TOP, this@PassengersCell.id, TOP, dp(12))
                connect(imageView.id, TOP, this@PassengersCell.id, TOP, dp(12))
                connect(imageView.id, END, this@PassengersCell.id, END, dp(16))
                connect(imageView.id, END, this@PassengersCell.id, END, dp(16))
                applyTo(this@PassengersCell)
            }


            ConstraintSet().apply {
                clone(this@PassengersCell)
                connect(passengerNameText.id, TOP, imageView.id, TOP, 0)
                connect(passengerNameText.id, BOTTOM, imageView.id, BOTTOM, 0)
                connect(passengerNameText.id, END, imageView.id, START, dp(12))
                applyTo(this@PassengersCell)
            }
            ConstraintSet().apply {
                clone(this@PassengersCell)
                connect(priceText.id, TOP, imageView.id, TOP, 0)
                connect(priceText.id, BOTTOM, imageView.id, BOTTOM, 0)
                connect(priceText.id, START, this@PassengersCell.id, START, dp(12))
                applyTo(this@PassengersCell)
            }

            ConstraintSet().apply {
                clone(this@PassengersCell)
                connect(foodChoiceLabel.id, TOP, imageView.id, BOTTOM, dp(12))
                connect(foodChoiceLabel.id, END, passengerNameText.id, END, 0)
                applyTo(this@PassengersCell)
            }

            ConstraintSet().apply {
                clone(this@PassengersCell)
                connect(nationalIdText.id, TOP, foodChoiceLabel.id, BOTTOM, dp(4))
                connect(nationalIdText.id, END, foodChoiceLabel.id, END, 0)
                applyTo(this@PassengersCell)
            }

            ConstraintSet().apply {
                clone(this@PassengersCell)
                connect(birthdayLabel.id, TOP, imageView.id, BOTTOM, dp(12))
                connect(birthdayLabel.id, START, this@PassengersCell.id, START, dp(12))
                applyTo(this@PassengersCell)
            }
            ConstraintSet().apply {
                clone(this@PassengersCell)
                connect(nationalityText.id, TOP, birthdayLabel.id, BOTTOM, dp(4))
                connect(nationalityText.id, START, birthdayLabel.id, START, 0)
                applyTo(this@PassengersCell)
            }
            // National code is placed between the birthday column and the food-choice column, with
            // 8dp gaps on both sides.
            ConstraintSet().apply {
                clone(this@PassengersCell)
                connect(nationalCodeLabel.id, TOP, imageView.id, BOTTOM, dp(12))
                connect(nationalCodeLabel.id, END, foodChoiceLabel.id, START, dp(8))
                connect(nationalCodeLabel.id, START, birthdayLabel.id, END, dp(8))
                applyTo(this@PassengersCell)
            }
            ConstraintSet().apply {
                clone(this@PassengersCell)
                connect(birthDateText.id, TOP, nationalCodeLabel.id, BOTTOM, dp(4))
                connect(birthDateText.id, END, nationalCodeLabel.id, END, 0)
                applyTo(this@PassengersCell)

            }
        }


        /**
         * Fills the row for one passenger. The icon and the fare both follow passengerType. An
         * unknown type gets the adult icon and an empty price. A null pricing object leaves the
         * price text null.
         */
        fun bind(flightModel: FlightModel, passenger: PassengerRequest) {
            imageView.setImageResource(
                when (passenger.passengerType) {
                    PassengerType.ADULT.value -> R.drawable.baseline_person_24
                    PassengerType.CHILD.value -> R.drawable.three
                    PassengerType.INFANT.value -> R.drawable.baby_icon_small
                    else -> R.drawable.baseline_person_24
                }
            )
            // The name is uppercased with the device's default locale, so the result can differ
            // between locales. Nationality below uses Locale.ROOT.
            passengerNameText.text = passenger.titledFullName.uppercase(Locale.getDefault())
            // Picks the adult, child or infant fare from the flight's pricing and formats it as a
            // price string.
            priceText.text = when (passenger.passengerType) {
                PassengerType.ADULT.value ->
                    flightModel.pricing?.let { formatPriceSpannable(it.adult.toString()) }

                PassengerType.CHILD.value ->
                    flightModel.pricing?.let { formatPriceSpannable(it.child.toString()) }

                PassengerType.INFANT.value ->
                    flightModel.pricing?.let { formatPriceSpannable(it.infant.toString()) }

                else -> ""


            }
            nationalIdText.text = passenger.nationalId

            // Both null and empty birth dates show as "-".
            birthDateText.text = passenger.dateOfBirth?.ifEmpty { "-" } ?: "-"
            nationalityText.text = passenger.nationality?.uppercase(Locale.ROOT) ?: ""
        }


    }


}
