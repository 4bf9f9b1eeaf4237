/*
 * Sends a cart update that carries a second id and the chosen product fields, returning the
 * resulting cart state.
 */
package ir.mimelin.android.ui.shop.self

import ir.mimelin.android.data.model.api.shop.Product
import shop.dto.CartState
import shop.dto.UpdateCartRequest

@Suppress("FunctionName")
private suspend fun ShopViewModel.`addToCartWithProductContinuation`(product: Product?, id: String, add: Boolean, id1: String, selectedFields: ArrayList<Product.ProductField>): CartState {
    return getDataManager().updateCart(
        UpdateCartRequest(
            product?.id ?: id,
            add,
            id1,
            selectedFields
        )
    )
}
