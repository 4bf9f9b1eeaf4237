/*
 * Clears the payment view's form, then fetches and returns the current carts.
 */
package ir.mimelin.android.ui.shop.self

import shop.dto.CartState

@Suppress("FunctionName")
private suspend fun ShopViewModel.`getCartsContinuation`(): CartState {
    // The form is cleared before the fetch starts, so it stays cleared even if the fetch fails.
    this.paymentView()?.clearForm()
    return getDataManager().getCarts()
}
