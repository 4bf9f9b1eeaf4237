package store

import kotlinx.coroutines.flow.StateFlow
import shop.dto.CartState

/** The shop cart held in the app state ([appstate.AppStateStore]). */
object CartStore {
    fun getCart(): StateFlow<CartState?> = appstate.AppStateStore.cartState
}
