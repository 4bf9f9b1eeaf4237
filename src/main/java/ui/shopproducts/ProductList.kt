/*
 * Builds the product list section on a Context and returns it as the ProductListView interface, so
 * callers do not depend on the internal ProductListWidget. All listeners are handed straight
 * through to the widget.
 */
package ui.shopproducts

import android.content.Context
import ir.mimelin.android.data.model.api.shop.Product
import shop.dto.ProductCategory

fun Context.createProductList(
    productType: ProductCategory,
    onProductClickListener: (product: Product) -> Unit,
    onMoreClickListener: (query: String, title: String, primaryColor: Int?, primaryColorDark: Int?) -> Unit,
    onCartNumberChangeListener: (productCode: String, increase: Boolean) -> Unit): ProductListView =
    ProductListWidget(
        productType = productType,
        ctx = this@createProductList,
        onProductClickListener = onProductClickListener,
        onMoreClickListener = onMoreClickListener,
        onCartNumberChangeListener = onCartNumberChangeListener
    )
