/*
 * Feeds a product section state into a ProductListView.
 */
package ui.shopproducts

import app.ui.holder.BindingViewHolder
import product.ProductSectionState

class ProductListPresenter(ui: ProductListView) : BindingViewHolder<ProductListView>(ui) {
    override fun bind(data: ProductSectionState.ProductSectionContent.ProductSection, position: Int) {
        // A section with null products is not bound, so the view keeps its earlier values; a
        // missing title or query becomes an empty string and a missing hasMore becomes false.
        data.products?.let { products ->
            binding.setValue(
                products = products,
                title = data.header?.title ?: "",
                primaryColor = data.header?.primaryColor,
                primaryColorDark = data.header?.primaryColorDark,
                hasMore = data.hasMore ?: false,
                query = data.query ?: ""
            )
        }
    }
}
