/*
 * Holds a loading row in a list; bind ignores the section and position and leaves the row as
 * built.
 */
package loading

import app.ui.holder.BindingViewHolder
import product.ProductSectionState

class LoadingViewHolder(ui: LoadingUi) : BindingViewHolder<LoadingUi>(ui) {
    override fun bind(data: ProductSectionState.ProductSectionContent.ProductSection, position: Int) {
    }
}
