/*
 * Shows the banner list root only when the section has a first element, then passes any non-null
 * element list to showElements.
 */
package banner

import analytics.setVisibleIf
import product.ProductSectionState
import app.ui.holder.BindingViewHolder

internal class BannerListHolder(bannersUi: BannerListView) :
    BindingViewHolder<BannerListView>(bannersUi) {

    override fun bind(
        data: ProductSectionState.ProductSectionContent.ProductSection,
        position: Int
    ) {
        binding.root.setVisibleIf(data.elements?.firstOrNull() != null)
        data.elements?.run {
            binding.showElements(this)
        }
    }
}
