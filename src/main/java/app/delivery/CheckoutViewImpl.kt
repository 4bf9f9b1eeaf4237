/*
 * Builds the shipping form in code, with no layout file: a right-to-left column in a ScrollView
 * holding the recipient labels, the address rows, the post and courier options, a note field and a
 * submit button. The caller fills it through the CheckoutView setters and hears back through the
 * listeners it passes in. The picked address and way of delivery are kept here, in selectedAddress
 * and deliveryMethod, so the caller can read them when submit fires. The address rows are rebuilt
 * each time the list is set and each time a row is picked.
 */
package app.delivery

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import analytics.setVisibleIf
import app.address.AddressRowView
import app.address.AddressView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Cart
import ir.mimelin.android.data.model.api.shop.address.Address

/**
 * The shipping step of the shop checkout: the recipient, the user's addresses (one is picked,
 * each can be edited), the ways the carts can go (post or courier, each with its price) and the
 * button that sends the choice. Prices are in toman.
 */
internal class CheckoutViewImpl(override val ctx: Context) : CheckoutView {
    /**
     * Both start as no-ops, so a pick or an edit made before setAddressListeners reaches no one.
     */
    private var editListener: (AddressView, Address) -> Unit = { _, _ -> }
    private var selectListener: (AddressView, Address) -> Unit = { _, _ -> }

    /** The address picked, and the way of delivery picked (null until the user picks one). */
    var selectedAddress: Address? = null
        private set
    var deliveryMethod: Cart.Delivery.Method? = null
        private set

    /**
     * Turns dp into pixels; at a density of 2.0 the 16dp side padding becomes 32 px.
     */
    private val dp = ctx.resources.displayMetrics.density
    /**
     * A textRes of 0 sets no text, for labels whose text is set later (name, phone, period).
     */
    private fun label(textRes: Int = 0, size: Float = 13f) = TextView(ctx).apply {
        if (textRes != 0) setText(textRes)
        textSize = size
        setPadding((16 * dp).toInt(), (12 * dp).toInt(), (16 * dp).toInt(), (4 * dp).toInt())
    }

    private val nameView = label()
    private val phoneView = label()
    private val addressList = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
    val addAddressButton = MaterialButton(ctx).apply { setText(R.string.add_address) }
    /**
     * Only a true flag picks this way, so a false one leaves deliveryMethod as it was.
     */
    private val postal = ctx.create(hasSelectionOption = true).apply {
        setSelectionListener { if (it) choose(Cart.Delivery.Method.POST) }
    }
    private val courier = ctx.create(hasSelectionOption = true).apply {
        setSelectionListener { if (it) choose(Cart.Delivery.Method.COURIER) }
    }
    private val periodView = label(size = 11f)
    /**
     * The header, both options and the period label sit in one group, so setSectionVisible hides
     * or shows them together.
     */
    private val deliverySection = LinearLayout(ctx).apply {
        orientation = LinearLayout.VERTICAL
        addView(label(R.string.select_delivery_method))
        addView(postal.root)
        addView(courier.root)
        addView(periodView)
    }
    private val noteInput = EditText(ctx).apply {
        setHint(R.string.delivery_note)
        inputType = InputType.TYPE_CLASS_TEXT
    }
    private val submitButton = MaterialButton(ctx).apply { setText(R.string.continue_process) }

    override val root = ScrollView(ctx).apply {
        addView(LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            addView(label(R.string.title_receiver_information))
            addView(nameView)
            addView(phoneView)
            addView(label(R.string.text_address))
            addView(addressList)
            addView(addAddressButton)
            addView(deliverySection)
            addView(noteInput)
            addView(submitButton)
        })
    }

    /**
     * Keeps the two options exclusive: the chosen one is selected and the other unselected,
     * whichever of them fired.
     */
    private fun choose(method: Cart.Delivery.Method) {
        deliveryMethod = method
        postal.isSelected = method == Cart.Delivery.Method.POST
        courier.isSelected = method == Cart.Delivery.Method.COURIER
    }

    /** The rows of [addresses]; the one picked before stays picked while it is there. */
    override fun setAddresses(addresses: List<Address>) {
        // A pick whose id is not in the new list is dropped; with "a2" picked and a new list of
        // "a1" and "a3", selectedAddress becomes null and no row shows as picked.
        if (addresses.none { it.addressId == selectedAddress?.addressId }) selectedAddress = null
        addressList.removeAllViews()
        addresses.forEach { address ->
            val row = AddressRowView(ctx, address, address.addressId == selectedAddress?.addressId)
            // The pick is stored, then every row is rebuilt from the same list so that only this
            // row shows as picked; the caller is told last.
            row.setOnSelectListener {
                selectedAddress = address
                setAddresses(addresses)
                selectListener(row, address)
            }
            // Editing a row leaves the pick as it is.
            row.setOnEditListener { editListener(row, address) }
            addressList.addView(row.root)
        }
    }

    override fun setAddressListeners(
        addressEditListener: (view: AddressView, address: Address) -> Unit,
        addressSelectListener: (view: AddressView, address: Address) -> Unit,
    ) {
        editListener = addressEditListener
        selectListener = addressSelectListener
    }

    override fun setRecipientName(name: String) {
        nameView.text = name
    }

    override fun setPhone(phone: String) {
        phoneView.text = phone
    }

    override fun setMaxDeliveryLimits(maxPostalDeliveryPrice: String, maxCourierDeliveryPrice: String) {
        // An empty text is passed on as null, not as "".
        postal.setExtraInfo(maxPostalDeliveryPrice.ifEmpty { null })
        courier.setExtraInfo(maxCourierDeliveryPrice.ifEmpty { null })
    }

    override fun setDeliveryPeriod(deliveryPeriod: String) {
        periodView.text = deliveryPeriod
    }

    /** The ways the carts can go, with their prices; a way priced 0 is not offered. */
    override fun setDeliveryPrices(postalPrice: Long, courierPrice: Long) {
        // The Long prices are handed on as Int.
        postal.setDetails(ctx.getString(R.string.delivery_post), postalPrice.toInt(), R.drawable.ic_order_flag)
        courier.setDetails(ctx.getString(R.string.delivery_courier), courierPrice.toInt(), R.drawable.ic_baseline_local_shipping_24)
        // An option priced 0 or less is hidden; with post at 0 and courier at 25000, only courier
        // shows.
        postal.root.setVisibleIf(postalPrice > 0)
        courier.root.setVisibleIf(courierPrice > 0)
    }

    /** The form has no coupon field: there is nothing to mark. */
    override fun setCouponValid(isCouponValid: Boolean) = Unit

    /** The note for the seller, as it is typed. */
    override fun setOnTextChangeListener(listener: (String) -> Unit) {
        // A null Editable is passed on as "".
        noteInput.doAfterTextChanged { listener(it?.toString().orEmpty()) }
    }

    override fun setOnSubmitListener(listener: () -> Unit) {
        submitButton.setOnClickListener { listener() }
    }

    override fun setSectionVisible(isVisible: Boolean) = deliverySection.setVisibleIf(isVisible)

    /**
     * Goes through choose, the same path as a tap, so the two options stay exclusive.
     */
    override fun setDeliveryMethod(method: Cart.Delivery.Method) = choose(method)
}
