/*
 * Defines one category tile that can draw either a loading state or a loaded state and can report
 * clicks, with a factory that returns the card-based implementation.
 */
package app.ui.categories

import android.content.Context
import shop.dto.ProductCategory
import views.BaseView

interface CategoryItemView : BaseView {

    fun bind(isLoading: Boolean, iconUrl: String?, title: String?, productType: ProductCategory)

    fun setOnClickListener(onClickListener: () -> Unit)
}

fun Context.createCategoryItemView(): CategoryItemView = CategoryItemViewImpl(this)
