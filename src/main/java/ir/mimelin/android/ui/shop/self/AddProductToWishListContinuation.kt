/*
 * Sends a wishlist request for a product through the data manager, tagged with the product item
 * type's title.
 */
package ir.mimelin.android.ui.shop.self

import shop.dto.AddToWishListResponse
import shop.dto.ItemType

@Suppress("FunctionName")
private suspend fun ShopViewModel.`addProductToWishListContinuation`(id: String?): AddToWishListResponse? {
    // A null id skips the call and yields null.
    return id?.let {
        getDataManager().addToWishlist(ItemType.PRODUCT.title, it)
    }
}
