/*
 * Address state holder that also exposes a StateFlow of provinces.
 */
package app.shop.data

import address.AddressStateHolder
import app.insurance.Province
import kotlinx.coroutines.flow.StateFlow

interface ShopItemsSource : AddressStateHolder {
     val items: StateFlow<ArrayList<Province>>
}
