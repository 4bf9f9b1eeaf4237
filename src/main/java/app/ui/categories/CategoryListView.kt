/*
 * Defines a category strip that receives its whole list at once, plus a factory that builds the
 * RecyclerView implementation with a product type and click callback.
 */
package app.ui.categories

import android.content.Context
import shop.dto.Category
import shop.dto.ProductCategory
import views.BaseView

interface CategoryListView : BaseView {

    fun showCategories(categories: List<Category>)
}

fun Context.createCategoryListView(
    productType: ProductCategory,
    onCategoryClickListener: (category: Category) -> Unit,
): CategoryListView =
    CategoryListViewImpl(this, productType, onCategoryClickListener)
