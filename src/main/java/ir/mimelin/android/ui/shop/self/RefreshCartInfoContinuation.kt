/*
 * Fetches the current carts without clearing the payment form, unlike getCartsContinuation.
 */
package ir.mimelin.android.ui.shop.self

import shop.dto.CartState

@Suppress("FunctionName")
private suspend fun ShopViewModel.`refreshCartInfoContinuation`(): CartState {
    return getDataManager().getCarts()
}
