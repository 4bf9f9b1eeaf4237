/*
 * Binds one category to a tile view by passing it the loading flag, icon, title and product type.
 * It then sizes the tile as a square of LayoutSizes.itemSize() and sets the click handler to
 * report this exact category.
 */
package app.ui.categories

import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import dimens.LayoutSizes
import shop.dto.Category
import shop.dto.ProductCategory

class CategoryViewHolder(
    private val productType: ProductCategory,
    private val ui: CategoryItemView,
    private val onCategoryClickListener: (category: Category) -> Unit
) : RecyclerView.ViewHolder(ui.root) {

    fun bind(category: Category) {
        ui.bind(category.isLoading(), category.getIcon(), category.getTitle(), productType)
        // The type of the root's layout params depends on whether RecyclerView has replaced the
        // FrameLayout params set in the tile's constructor. Both branches set the same square
        // size. With any other type, the size is left unchanged.
        if (ui.root.layoutParams is FrameLayout.LayoutParams) {
            val layoutParams = ui.root.layoutParams as FrameLayout.LayoutParams

            layoutParams.width = LayoutSizes.itemSize()
            layoutParams.height = LayoutSizes.itemSize()
            ui.root.layoutParams = layoutParams

        } else if (ui.root.layoutParams is RecyclerView.LayoutParams) {
            ui.root.updateLayoutParams<RecyclerView.LayoutParams> {
                width = LayoutSizes.itemSize()
                height = LayoutSizes.itemSize()
            }
        }
        // The handler is replaced on every bind, so a recycled tile reports its current category
        // and not the one it showed before.
        ui.setOnClickListener { onCategoryClickListener(category) }
    }
}
