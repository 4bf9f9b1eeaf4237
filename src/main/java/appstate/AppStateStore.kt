package appstate

import kotlinx.coroutines.flow.MutableStateFlow
import shop.dto.CartState

/**
 * App-wide shop state: the user's current cart. Screens read and collect [cartState]; the shop's
 * data sources write it. The other members are the names screens use for the same flow.
 */
object AppStateStore {

    val cartState: MutableStateFlow<CartState?> = MutableStateFlow(null)

    val cartResponse: MutableStateFlow<CartState?> get() = cartState

    val appState: MutableStateFlow<CartState?> get() = cartState

    @JvmStatic fun cartFlow(): MutableStateFlow<CartState?> = cartState

    @JvmStatic fun cartStateFlow(): MutableStateFlow<CartState?> = cartState

    @JvmStatic fun cartResponseFlow(): MutableStateFlow<CartState?> = cartState

    @JvmStatic fun cartResponse(): MutableStateFlow<CartState?> = cartState
}
