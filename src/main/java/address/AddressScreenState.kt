/*
 * States the address screen can be in: empty, editing an address with a flag marking an edit, or
 * showing one address.
 */
package address

import ir.mimelin.android.data.model.api.shop.address.Address

interface AddressScreenState {
    object Empty : AddressScreenState
    class EditAddress(
        val address: Address,
        val isForEdit: Boolean
    ) : AddressScreenState

    class ShowAddress(val address: Address) : AddressScreenState
}
