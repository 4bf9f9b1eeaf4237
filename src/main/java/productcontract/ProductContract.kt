package productcontract

import ir.mimelin.android.data.model.api.shop.Product
import kotlinx.coroutines.flow.StateFlow

/** The product shown on the product page and the products related to it. */
interface ProductContract {
    val product: StateFlow<Product>
    val relatedProducts: StateFlow<List<Product>?>
}
