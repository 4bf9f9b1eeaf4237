/*
 * Builds and shows a payment bottom sheet that lists purchase detail rows, offers payment options
 * as selectable tiles in a horizontal list, and routes the pay button to one of four listener
 * callbacks. The constructor inflates the layout and wires the pay button at once. Callers then
 * chain setters such as setTitle, addRow, setCreditInfo and setPaymentUrl, and finally call
 * show(), which fills in the rows and opens the dialog expanded. setPaymentUrl builds the tile
 * list, and tapping a tile records the selection and restyles the pay button through
 * updatePayButtonState. The pay button's click handler reads that selection, the stored payment
 * response and the credit shortfall to choose which callback to fire.
 */
package ir.mimelin.android.ui.useful

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.FontUtils
import analytics.PriceFormatter
import analytics.ResourceUtils
import analytics.ShopAnalytics
import analytics.loadImageWithCallback
import analytics.setGone
import analytics.setVisible
import app.inquiry.LayoutParamsBuilder
import api.response.PaymentUrlResponse
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.useful.models.BottomSheetRowDataModel
import ir.mimelin.android.widget.VerticalLinearLayout
import shop.dto.CartState
import state.AppStateStore
import style.applyBackground
import kotlin.math.ceil

/**
 * Configuration lives in mutable fields, so setters must run before show(). setPaymentUrl
 * overwrites isSufficient and isPayable, so whichever of setPaymentUrl, setCreditInfo and
 * setPayable runs last decides those flags.
 */
class PurchaseDetailBottomSheet(val context: Context) {

    companion object

    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Set only in show(), after the root view has been placed inside the dialog.
     */
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var rootView: View? = null
    /**
     * Shown in insertion order by populateRows.
     */
    private val rows = ArrayList<BottomSheetRowDataModel>()
    private var title: String = ""
    private var listener: PayButtonListener? = null
    private var isSufficient: Boolean = true
    private var credit: String = ""
    private var isForAddCredit: Boolean = false
    private var isPayable: Boolean = true
    private var showSecondButton: Boolean = true
    /**
     * Kept for the click handler, which rereads its isSufficient flag rather than the isSufficient
     * field.
     */
    private var paymentUrlResponse: PaymentUrlResponse? = null
    /**
     * Shortfall in toman after conversion, or the raw text if it could not be parsed. It is passed
     * to onCreditIncreaseRequested and formatted into button labels.
     */
    private var creditNeedsToIncrease: String = ""
    var descriptionView: TextView? = null
    var payButton: MaterialButton? = null
    /**
     * extras and params receive the same key/value pairs through putParam.
     */
    val extras = Bundle()
    private val params = HashMap<String, String>()

    init {
        // Runs at construction, so the views and click handler exist before any setter touches
        // them.
        createView()
    }

    /**
     * Each row also becomes a parameter keyed by its title. Rows with a null title are shown but
     * add no parameter.
     */
    fun addRow(model: BottomSheetRowDataModel): PurchaseDetailBottomSheet {
        rows.add(model)
        val key = model.title
        if (key != null) {
            val value = model.value
            if (value != null) putParam(key, value)
            val alt = model.altValue
            // Written after value, so when both exist the alt value replaces the value under the
            // same key.
            if (alt != null) putParam(key, alt)
        }
        return this
    }

    /**
     * Nulling the field means a later show() on this instance has no dialog to display.
     */
    fun dismissDialog() {
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
    }

    /**
     * Appends rows without clearing the container first, so each call adds the full list again.
     */
    private fun populateRows() {
        rootView?.findViewById<TextView>(R.id.tvTitle)?.text = title
        for (model in rows) {
            val row = View.inflate(context, R.layout.row_bottomsheet, null)
            row.findViewById<TextView>(R.id.tvTitle).text = model.title
            row.findViewById<TextView>(R.id.AppCompatTextView_row_value).text =
                if (model.hasAltValue) model.altValue else model.value

            // Every row gets the full width and a fixed height taken from the
            // single_line_border_size dimension.
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(R.dimen.single_line_border_size))
            row.layoutParams = layoutParams
            rootView?.findViewById<VerticalLinearLayout>(R.id.VerticalLinearLayout_bottomSheet_container)?.addView(
                row)
        }
    }

    /**
     * The dialog is created here but receives the root view only in show().
     */
    private fun createView() {
        rootView = View.inflate(context, R.layout.bottomsheet, null)
        rootView?.let { applyBackground(it, ResourceUtils.getColor(context, R.color.bottomsheet_bg_color)) }
        descriptionView = rootView?.findViewById(R.id.AppCompatTextView_description_cred)
        bottomSheetDialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
        payButton = rootView?.findViewById(R.id.Button_bottomSheet_continue)
        setupListeners()
    }

    fun setOnButtonClickListener(onButtonClick: PayButtonListener): PurchaseDetailBottomSheet {
        this.listener = onButtonClick
        return this
    }

    /**
     * Stores the shortfall in toman. setPaymentUrl later recomputes it from the response when the
     * response carries an amount.
     */
    fun setCreditInfo(
        isSufficient: Boolean, credit: String, creditNeedsToIncrease: String,
    ): PurchaseDetailBottomSheet {
        this.isSufficient = isSufficient
        this.credit = credit
        try {
            // Convert the amount to toman.
            this.creditNeedsToIncrease = ceil(creditNeedsToIncrease.toFloat() / 10.0).toInt().toString()
        } catch (ignore: Exception) {
            this.creditNeedsToIncrease = creditNeedsToIncrease
        }
        return this
    }

    /**
     * A repeated key replaces the earlier value in both the Bundle and the map.
     */
    fun putParam(key: String, value: String) {
        extras.putString(key, value)
        params[key] = value
    }


    fun setForAddCredit(isForAddCredit: Boolean): PurchaseDetailBottomSheet {
        this.isForAddCredit = isForAddCredit
        return this
    }

    fun setPayable(isPayable: Boolean): PurchaseDetailBottomSheet {
        this.isPayable = isPayable
        return this
    }

    fun setShowSecondButton(isPayable: Boolean): PurchaseDetailBottomSheet {
        this.showSecondButton = isPayable
        return this
    }

    /**
     * Called when a tile is chosen. A null model only disables the button and leaves the
     * previously stored selection in place.
     */
    private fun updatePayButtonState(getWayModel: PaymentGetWayModel?) {
        payButton?.isEnabled = getWayModel != null
        getWayModel ?: return

        val selected = getWayModel.paymentGateway
        when {
            (selected.isWallet && isPayable) -> {
                // Only an explicit false counts as a shortfall. A missing response or data leaves
                // the button as it is, and so does a wallet with enough credit.
                val lacksCredit = paymentUrlResponse?.data?.isSufficient == false
                if (lacksCredit)
                    payButton?.let { button ->
                        val credit = try {
                            context.getString(R.string.increase_credit_amount_format,
                                PriceFormatter.format(creditNeedsToIncrease.toLong()))
                        } catch (e: Exception) {
                            String.format("%s %s",
                                context.getString(R.string.increase_format),
                                context.getString(R.string.credit))
                        }

                        // Outlined style: alternate background, dark primary text and a 1dp
                        // stroke.
                        button.backgroundTintList = ColorStateList.valueOf(ResourceUtils.getColor(context,
                            R.color.button_bg_alt_color))
                        button.setTextColor(ResourceUtils.getColor(context, R.color.colorPrimaryDark))
                        button.setStrokeColorResource(R.color.colorPrimaryDark)
                        button.strokeWidth = ResourceUtils.dpToPx(1)
                        button.text = credit
                    }
            }

            else -> {
                // Any non-wallet choice, or the wallet when not payable, restores the filled
                // primary style and the plain pay label. This undoes the outlined style left by an
                // earlier wallet selection.
                payButton?.let { button ->
                    button.backgroundTintList = ColorStateList.valueOf(ResourceUtils.getColor(context,
                        R.color.colorPrimary))
                    button.setTextColor(ResourceUtils.getColor(context, R.color.button_bg_alt_color))
                    button.setStrokeColorResource(R.color.colorPrimary)
                    button.strokeWidth = 0
                    button.text = context.getString(R.string.pay)                }
            }
        }
        // The click handler acts on this value, so the pay button does nothing until some tile has
        // passed through here.
        this.selectedGateway = getWayModel
    }

    /**
     * The ok, yes and no buttons are hidden up front. show() may relabel or hide the yes and no
     * buttons again, but only the continue button gets a click handler.
     */
    private fun setupListeners() {
        rootView?.findViewById<View>(R.id.Button_bottomSheet_ok)?.setGone()
        rootView?.findViewById<View>(R.id.Button_bottomSheet_yes)?.setGone()
        rootView?.findViewById<View>(R.id.Button_bottomSheet_no)?.setGone()

        payButton?.setOnClickListener { btnView ->
            if (btnView.context is ShopActivity) {
                // Analytics runs only when the sheet sits in ShopActivity. The cart's product
                // titles become one string through List.toString, e.g. "[Tea, Cup]".
                val cartState = AppStateStore.cartState.value as CartState?
                val build = cartState?.cart?.products?.map { it.productTitle }?.toString()
                if (this.paymentUrlResponse != null && this.selectedGateway != null)
                    ShopAnalytics.trackPaymentGateway(build,
                        this.paymentUrlResponse!!,
                        this.selectedGateway!!
                    )
            }

            // Exactly one callback fires per click, and each branch dismisses the dialog. Wallet
            // is tested first, so a wallet entry never reaches the Mpl branch whatever its
            // isGateway value.
            selectedGateway?.paymentGateway?.let { method ->
                when {
                    method.isWallet -> {
                        this.dismissDialog()
                        // Rereads the response rather than the isSufficient field, so
                        // setCreditInfo cannot change this choice. A null response leads to the
                        // credit increase callback.
                        val hasEnoughCredit = paymentUrlResponse?.data?.isSufficient == true
                        when {
                            hasEnoughCredit -> {
                                this.trackEvent("Wallet")
                                listener?.onWalletPayment()
                            }
                            else -> listener?.onCreditIncreaseRequested(creditNeedsToIncrease)
                        }
                    }

                    // Any non-wallet entry whose isGateway is false ends here.
                    !method.isGateway -> {
                        this.dismissDialog()
                        this.listener?.onMplPayment()
                        this.trackEvent("Mpl")
                    }

                    method.isGateway -> {
                        this.trackEvent(method.gatewayName.toString())
                        this.dismissDialog()
                        // A missing payment URL is passed on as an empty string.
                        this.listener?.onGatewayPayment(method.paymentUrl ?: "")
                    }
                }
            }
        }
    }


    fun setTitle(title: String): PurchaseDetailBottomSheet {
        this.title = title
        return this
    }

    /**
     * Call after the setters, because rows, button labels and visibility are applied from the
     * stored fields at this point.
     */
    fun show() {
        populateRows()
        onBeforeShow()
        // isPayable comes from setPayable or setPaymentUrl, whichever ran last.
        if (!isPayable) {
            rootView?.findViewById<View>(R.id.Button_bottomSheet_yes)?.setGone()
        } else if (isPayable && !isSufficient) {
            rootView?.findViewById<Button>(R.id.Button_bottomSheet_yes)?.text = try {
                context.getString(R.string.increase_credit_amount_format,
                    PriceFormatter.format(creditNeedsToIncrease.toLong()))
            } catch (e: Exception) {
                context.getString(R.string.increase_format) + " " +
                        context.getString(R.string.credit)
            }
            // Dims the relabeled button to 60% opacity.
            rootView?.findViewById<MaterialButton>(R.id.Button_bottomSheet_yes)?.alpha = 0.6f
        }

        if (!showSecondButton)
            rootView?.findViewById<Button>(R.id.Button_bottomSheet_no)?.setGone()

        // setContentView must come first. It places rootView inside the dialog's sheet container,
        // and BottomSheetBehavior.from needs that parent to find the behavior.
        bottomSheetDialog?.setContentView(rootView!!)
        bottomSheetBehavior = BottomSheetBehavior.from(rootView?.parent as View)
        // Opens the sheet fully instead of at its peek height.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog?.show()
    }

    /**
     * Set only by updatePayButtonState and read by the pay click handler.
     */
    private var selectedGateway: PaymentGetWayModel? = null


    /**
     * Invoked by show() after the rows are added and before the yes and no buttons are adjusted.
     */
    fun onBeforeShow() {
    }

    /**
     * Stores the response and builds the payment tiles. isPayWithCredit decides whether the wallet
     * tile starts selected.
     */
    fun setPaymentUrl(paymentUrlResponse: PaymentUrlResponse?, isPayWithCredit: Boolean)
            : PurchaseDetailBottomSheet {
        this.paymentUrlResponse = paymentUrlResponse
        // A null response or null data counts as not sufficient and not payable, overriding
        // earlier setCreditInfo or setPayable values.
        this.isSufficient = paymentUrlResponse?.data?.isSufficient ?: false
        this.isPayable = paymentUrlResponse?.data?.isPayable ?: false

        if (paymentUrlResponse != null) {
            try {
                paymentUrlResponse.data?.creditNeedsToIncrease?.let { amount ->
                    // Convert the amount to toman.
                    creditNeedsToIncrease = ceil(amount.toFloat() / 10.0).toInt().toString()
                }
            } catch (ex: Exception) {
                creditNeedsToIncrease = paymentUrlResponse.data?.creditNeedsToIncrease ?: ""
            }
        }

        val windowsText = rootView?.findViewById<TextView>(R.id.AppCompatTextView_extraCreditValue)
        if (windowsText != null && paymentUrlResponse != null) {
            // A zero profit hides the profit row, and a missing amount leaves the row as laid out.
            // A value such as 15000 is formatted and shown in the primary color, with a smaller
            // bold toman suffix.
            val amountToman = paymentUrlResponse.data?.profit?.amount?.value?.toInt()
            if (amountToman != null) {
                if (amountToman == 0) {
                    rootView?.findViewById<LinearLayout>(R.id.profitLayout)?.setGone()
                } else {
                    val formattedCredCash = PriceFormatter.format(amountToman.toLong())
                    windowsText.text = PriceFormatter.buildPriceSpannable(
                        priceFormatted = formattedCredCash,
                        priceSuffix = context.getString(R.string.toman),
                        priceTextColor = ContextCompat.getColor(context, R.color.colorPrimary),
                        suffixTextColor = ContextCompat.getColor(context, R.color.colorPrimary),
                        priceTypeface = FontUtils.getRegularFont(windowsText.context),
                        suffixTypeFace = FontUtils.getBoldFont(context),
                        priceTextSize = 16f,
                        suffixTextSize = 12f
                    )
                }
            }
        }

        // The description shows only when the response supplies text; otherwise it is hidden.
        paymentUrlResponse?.data?.descriptionText?.let {
            descriptionView?.setVisible()
            descriptionView?.text = it
        } ?: run {
            descriptionView?.setGone()
        }

        // Tile order is wallet, Mpl, extra gateway, then server gateways. For example, a payable
        // response with hasMpl and two server gateways gives wallet, Mpl, g1, g2.
        val gateways = paymentUrlResponse?.data?.gatewayList?.gateways ?: listOf()
        val recyclerView = rootView?.findViewById<RecyclerView>(R.id.RecyclerView_Payment)
        val tmp: ArrayList<PaymentGetWayModel> = arrayListOf()
        if (paymentUrlResponse?.data?.isPayable == true) tmp.add(PaymentUrlResponse.Gateway().apply {
            iconRes = R.drawable.ic_icon_credit
            isEnabled = false
            isWallet = true
        }.let { wallet ->
            PaymentGetWayModel(wallet, isPayWithCredit).also {
                // Pre-selecting the wallet applies its button style at once and records it as the
                // selected gateway, so the pay button acts on the wallet without a tap.
                if (it.isSelected && isPayable) updatePayButtonState(it)
            }
        })

        if (paymentUrlResponse?.data?.hasMpl == true) tmp.add(PaymentUrlResponse.Gateway().apply {
            iconRes = R.drawable.splus_plus
            isEnabled = false
            isWallet = false
            isMpl = true
        }.let {
            PaymentGetWayModel(it)
        })

        if (paymentUrlResponse?.data?.hasExtraGateway == true) tmp.add(PaymentUrlResponse.Gateway().apply {
            iconRes = R.drawable.ic_other
            isEnabled = false
            isWallet = false
        }.let {
            PaymentGetWayModel(it)
        })

        tmp.addAll(
            gateways
                .asSequence()
                .map { PaymentGetWayModel(it) }
        )

        // Tiles scroll horizontally. Each call installs a new adapter, replacing any previous
        // list.
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView?.adapter = PaymentAdapter(tmp)
        return this
    }

    /**
     * Receives the payment label: "Wallet", "Mpl" or the gateway name.
     */
    fun trackEvent(method: String) {
    }

    /**
     * Each callback is called from the pay click after the dialog has been dismissed.
     */
    interface PayButtonListener {
        fun onWalletPayment()
        fun onGatewayPayment(paymentUrl: String)
        fun onMplPayment()
        fun onCreditIncreaseRequested(creditNeedsToIncreaseToman: String)
    }

    /**
     * Single-selection list over the tile models. The selection lives in each model's isSelected
     * flag.
     */
    private inner class PaymentAdapter(
        private val gateways: List<PaymentGetWayModel>,
    ) : RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder>() {

        inner class PaymentViewHolder(val view: PayWayView) :
            RecyclerView.ViewHolder(view) {

            @SuppressLint("Recycle")
            fun bind(
                payment: PaymentGetWayModel,
                first: Boolean,
                last: Boolean,
            ) {
                // Tiles are a fixed 96 by 96. The first and last tile use 8 instead of 4 for one
                // margin each, which gives extra space at the ends of the list.
                view.layoutParams = LayoutParamsBuilder.newFrameParamsWithMargins(
                    96,
                    96f,
                    Gravity.CENTER,
                    if (first) 8f else 4f, 4f,
                    if (last) 8f else 4f, 4f
                )
                view.setPaymentGetWayModel(payment)
                view.setOnItemClickListener { clicked ->
                    gateways.forEach { it.isSelected = it === clicked }
                    // Rebinds all tiles, so the old selection loses its highlight as the new one
                    // gains it.
                    notifyDataSetChanged()
                    updatePayButtonState(clicked)
                }
                view.textView.layoutParams = LayoutParamsBuilder.linearParamsFull(
                    LayoutParamsBuilder.MATCH_PARENT,
                    0, 3f, Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                    4, rightMargin = 4
                )
                view.imageView.layoutParams = LayoutParamsBuilder.linearParamsFull(
                    LayoutParamsBuilder.MATCH_PARENT, 0, 4f,
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 24, 8, 24
                )
                view.imageView.adjustViewBounds = true
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): PaymentViewHolder {
            return PaymentViewHolder(PayWayView(parent.context))
        }

        override fun getItemCount(): Int {
            return gateways.size
        }


        override fun onBindViewHolder(
            holder: PaymentViewHolder,
            position: Int,
        ) {
            // The first and last flags drive the wider end margins in bind.
            holder.bind(
                gateways[position],
                position == 0,
                position == gateways.lastIndex
            )
        }
    }

    /**
     * Inflates item_pay_way unattached and adds it itself in init. Clicks anywhere on the tile are
     * forwarded with the model that was last bound.
     */
    class PayWayView(context: Context) : FrameLayout(context) {
        private var onItemClickListener: ((PaymentGetWayModel?) -> Unit)? = null

        val layout: View = LayoutInflater.from(context)
            .inflate(R.layout.item_pay_way, this, false)
        private var paymentGetWayModel: PaymentGetWayModel? = null

        val imageView: ImageView = layout.findViewById(R.id.ivLogo)
        val textView: TextView = layout.findViewById(R.id.tvTitle)
        val frame: FrameLayout = layout.findViewById(R.id.frame)
        val root: FrameLayout = layout.findViewById(R.id.root)

        init {
            setBackgroundColor(ContextCompat.getColor(context, R.color.bottomsheet_bg_color))
            addView(layout)
            // The model is read at click time, so a recycled view reports its current binding.
            setOnClickListener { onItemClickListener?.invoke(paymentGetWayModel) }
        }

        fun setOnItemClickListener(onItemClickListener: (PaymentGetWayModel?) -> Unit) {
            this.onItemClickListener = onItemClickListener
        }

        /**
         * Selected tiles hide the overlay frame (alpha 0) and use primary text and rounded_12.
         * Unselected tiles keep the frame at half alpha, with gray text and rounded_10.
         */
        fun setPaymentGetWayModel(paymentGetWayModel: PaymentGetWayModel) {
            this.paymentGetWayModel = paymentGetWayModel
            textView.text = paymentGetWayModel.paymentGateway.title
            val background: Drawable?
            if (paymentGetWayModel.isSelected) {
                frame.alpha = 0.0f
                textView.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary))
                background = ContextCompat.getDrawable(context, R.drawable.rounded_12)
            } else {
                frame.alpha = 0.5f
                textView.setTextColor(ContextCompat.getColor(context, R.color.gray))
                background = ContextCompat.getDrawable(context, R.drawable.rounded_10)
            }
            layout.setBackground(background)

            val imageUrl = paymentGetWayModel.paymentGateway.imageUrl
            val iconRes = paymentGetWayModel.paymentGateway.iconRes
            // A non-blank URL takes precedence over a local icon. With neither, the image view
            // keeps whatever a recycled view last showed.
            if (!imageUrl.isNullOrBlank()) {
                loadImageWithCallback(
                    imageView, imageUrl, R.drawable.ic_no_image
                )
            } else if (iconRes != null) {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, iconRes))
            }
            invalidate()
        }

    }

    /**
     * isSelected is mutable so the adapter can change the selection in place without rebuilding
     * the list.
     */
    data class PaymentGetWayModel(
        val paymentGateway: PaymentUrlResponse.Gateway,
        var isSelected: Boolean = false,
    )
}
