/*
 * Sends a cart update for one id with the add flag, returning the cart state the data manager
 * yields.
 */
package ir.mimelin.android.ui.shop.self

import shop.dto.CartState
import shop.dto.UpdateCartRequest

@Suppress("FunctionName")
private suspend fun ShopViewModel.`addToCartContinuation`(id: String, add: Boolean): CartState {
    return getDataManager().updateCart(UpdateCartRequest(id, add))
}
