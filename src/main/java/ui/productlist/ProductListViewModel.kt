package ui.productlist

import app.shop.flow.ProductFlowSource
import ir.mimelin.android.data.model.api.shop.Product
import no.y_2

interface ProductListViewModel : ProductFlowSource {

    /**
     * Adds the product list to what ProductFlowSource already provides.
     */
    val products: y_2<List<Product>>
}
