/*
 * Loads the shop showcase for the product type currently held by the shared ProductTypeHolder
 * instance.
 */
package ir.mimelin.android.ui.shop.self

import catalog.ProductTypeHolder
import showcase.ProductSectionState

@Suppress("FunctionName")
private suspend fun ShopViewModel.`refreshShopShowCaseContinuation`(): ProductSectionState {
    // The type is read on each call, so a changed holder value applies to the next refresh.
    return getDataManager().performGetShopShowcase(ProductTypeHolder.getInstance().type)
}
