/*
 * Exposes the product list as a SharedFlow on top of ProductFlowSource.
 */
package ui.productlist

import app.shop.flow.ProductFlowSource
import ir.mimelin.android.data.model.api.shop.Product
import kotlinx.coroutines.flow.SharedFlow

interface ProductListViewModel : ProductFlowSource {

    val products: SharedFlow<List<Product>>
}
