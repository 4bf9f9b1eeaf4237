/*
 * Navigation contract for address screens, handling back presses and opening either the address
 * form with an optional address or an address's detail view.
 */
package address

import app.navigation.BackPressHandler
import ir.mimelin.android.data.model.api.shop.address.Address

interface AddressNavigator : BackPressHandler {
    fun showAddressForm(address: Address?)
    fun showAddressDetail(address: Address)
}
