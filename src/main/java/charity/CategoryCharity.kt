package charity

import android.content.Context
import android.view.ViewGroup
import app.ui.categories.CategoryListView
import app.ui.categories.createCategoryListView
import app.ui.holder.BindingViewHolder
import product.ProductSectionState.ProductSectionContent.ProductSection
import shop.dto.Category
import shop.dto.ProductCategory

/** The charity showcase's category strip; its root has margin layout params for the row spacing. */
fun createCategoryCharity(ctx: Context, onClick: (Category) -> Unit): CategoryListView =
    ctx.createCategoryListView(ProductCategory.CHARITY, onClick).apply {
        root.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

class CategoryCharityHolder(ui: CategoryListView) : BindingViewHolder<CategoryListView>(ui) {
    override fun bind(data: ProductSection, position: Int) {
        data.categories?.let { binding.showCategories(it) }
    }
}
