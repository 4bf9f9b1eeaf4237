/*
 * Passes a prebuilt delete request to the data manager and returns the cart state it yields.
 */
package ir.mimelin.android.ui.shop.self

import shop.dto.CartState
import shop.dto.DeleteShopCartRequest

@Suppress("FunctionName")
private suspend fun ShopViewModel.`deleteShopCartContinuation`(req: DeleteShopCartRequest): CartState {
    return getDataManager().deleteCarts(req)
}
