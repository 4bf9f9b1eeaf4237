/*
 * Binds a product section to the category list view. When the section has no categories, the call
 * is skipped and the list stays as it was.
 */
package app.ui.categories

import app.ui.holder.BindingViewHolder
import product.ProductSectionState.ProductSectionContent.ProductSection

class CategoryListPresenter(ui: CategoryListView) : BindingViewHolder<CategoryListView>(ui) {

    override fun bind(data: ProductSection, position: Int) {
        data.categories?.let { categories -> binding.showCategories(categories) }
    }
}
