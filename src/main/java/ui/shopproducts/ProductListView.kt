/*
 * Contract for a product section that is filled in one call with products, a header title and
 * colors, a more flag and a query.
 */
package ui.shopproducts

import ir.mimelin.android.data.model.api.shop.Product
import splitties.views.dsl.core.Ui

interface ProductListView : Ui {
    fun setValue(
        products: List<Product>,
        title: String,
        primaryColor: Int?,
        primaryColorDark: Int?,
        hasMore: Boolean,
        query: String,
        isLoading: Boolean = false
    )
}
