package app.shop.data

import address.AddressStateHolder
import app.insurance.Province
import no.i0_2

/**
 * Adds the province list to the address state this interface extends.
 */
interface ShopItemsSource : AddressStateHolder {
     val items: i0_2<ArrayList<Province>>
}
