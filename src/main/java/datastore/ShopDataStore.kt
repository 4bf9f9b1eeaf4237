package datastore

import appstate.AppStateStore
import shop.dto.CartState

/** Writes the server's shop cart into the app state that the cart badge and screens read. */
object ShopDataStore {
    fun setShopStateCart(cart: CartState?) {
        AppStateStore.cartState.value = cart
    }

    /** After a failed cart call the app shows no cart until the next successful one. */
    fun clearShopStateCart() {
        AppStateStore.cartState.value = null
    }
}
