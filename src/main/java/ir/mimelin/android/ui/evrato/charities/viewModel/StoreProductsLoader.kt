/*
 * Fetches charity-category products for a shop id through the API service and builds the request
 * the same way as CharityProductsLoader.
 */
package ir.mimelin.android.ui.evrato.charities.viewModel

import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.data.model.api.shop.ProductsRequest
import shop.dto.ProductCategory
import shop.dto.ProductsResponse

suspend fun StoreProductsLoader(
    model: CharityViewModel,
    id: String
): ProductsResponse {
    // The fourth argument is 100 here and 5 in CharityProductsLoader, while the third argument is
    // 0 in both.
    val productsRequest =
        ProductsRequest(
            IdType.Shop, id, 0, 100, ProductCategory.CHARITY.type
        ).mapData
    return model.apiService.getProducts(productsRequest)
}
