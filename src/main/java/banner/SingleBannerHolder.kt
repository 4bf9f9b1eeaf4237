/*
 * Sizes and fills a single-banner item from the first element of a product section.
 */
package banner

import androidx.constraintlayout.widget.ConstraintLayout
import shop.dto.ProductCategory
import product.ProductSectionState
import app.ui.holder.BindingViewHolder

internal class SingleBannerHolder(bannerUi: BannerView, private val productType: ProductCategory) :
    BindingViewHolder<BannerView>(bannerUi) {

    override fun bind(
        data: ProductSectionState.ProductSectionContent.ProductSection,
        position: Int
    ) {
        val hasElement = data.elements?.firstOrNull() != null
        // With an element the padding is 12dp, for example 36px at density 3.0. Without one, both
        // the padding and the height argument below are 0.
        val padding = if (hasElement) (12 * binding.root.context.resources.displayMetrics.density).toInt() else 0
        binding.root.layoutParams = ConstraintLayout.LayoutParams(
            gp.k_2.a(),
            if (hasElement) gp.k_2.b() else 0
        ).apply {
            gp.k_2.e(this, padding)
            // BRAND sections get no side margins; every other category uses the padding as its
            // left and right margin.
            if (productType != ProductCategory.BRAND) {
                leftMargin = padding
                rightMargin = padding
            } else {
                leftMargin = 0
                rightMargin = 0
            }
        }
        data.elements?.firstOrNull()?.let {
            binding.showBanner(it.isLoading, it.picture?.url ?: "", it)
        }
    }
}
