/*
 * Declares what a checkout screen must offer. It fills in addresses, recipient, phone, delivery
 * prices and period. It also registers callbacks for editing or choosing an address, text changes
 * and submit, which the implementer calls back into its owner.
 */
package app.delivery

import app.address.AddressView
import ir.mimelin.android.data.model.api.shop.Cart
import ir.mimelin.android.data.model.api.shop.address.Address
import oq.a_2

internal interface CheckoutView : a_2 {
    fun setAddresses(addresses: List<Address>)
    fun setAddressListeners(
        addressEditListener: (view: AddressView, address: Address) -> Unit,
        addressSelectListener: (view: AddressView, address: Address) -> Unit
    )

    fun setRecipientName(name: String)
    fun setPhone(phone: String)
    fun setMaxDeliveryLimits(
        maxPostalDeliveryPrice: String,
        maxCourierDeliveryPrice: String
    )

    fun setDeliveryPeriod(deliveryPeriod: String)
    /**
     * Delivery prices arrive as raw Long amounts, while setMaxDeliveryLimits takes strings that
     * are shown as given.
     */
    fun setDeliveryPrices(postalPrice: Long, courierPrice: Long)
    fun setCouponValid(isCouponValid: Boolean)
    fun setOnTextChangeListener(listener: (String) -> Unit)
    fun setOnSubmitListener(listener: () -> Unit)
    fun setSectionVisible(isVisible: Boolean)
    fun setDeliveryMethod(method: Cart.Delivery.Method)
}
