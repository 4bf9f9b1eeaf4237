/*
 * Shows a showcase section's products as a picture strip row. ProductSliderView holds the strip
 * and the two callbacks. When a ProductSection is bound, ProductSliderHolder turns each of its
 * products into a strip item and wires up those callbacks.
 */
package productslider

import android.content.Context
import app.showcase.PictureStrip
import app.showcase.ShowcaseRow
import app.ui.holder.BindingViewHolder
import ir.mimelin.android.data.model.api.shop.Product
import product.ProductSectionState.ProductSectionContent.ProductSection
import shop.dto.ProductCategory

/** A showcase row of the section's products, with a "more" link to the whole list. */
class ProductSliderView(
    ctx: Context,
    val productType: ProductCategory,
    val onProductClick: (Product) -> Unit,
    val onMoreClick: (query: String, title: String, source: String, pageSize: Int?, token: Int?) -> Unit,
) : ShowcaseRow(PictureStrip(ctx, 140))

fun createProductSlider(
    ctx: Context,
    productType: ProductCategory,
    onProductClick: (Product) -> Unit,
    onMoreClick: (query: String, title: String, source: String, pageSize: Int?, token: Int?) -> Unit,
) = ProductSliderView(ctx, productType, onProductClick, onMoreClick)

class ProductSliderHolder(ui: ProductSliderView) : BindingViewHolder<ProductSliderView>(ui) {
    override fun bind(data: ProductSection, position: Int) {
        val title = data.header?.title ?: ""
        // Each item shows the product's first image, or its icon when it has none, and its title
        // or an empty one. The more link exists only when hasMore is set; it then opens the
        // section's query with the header title, source "product", and no page size or token.
        binding.strip.show(
            data.products.orEmpty().map { PictureStrip.Item(it.images?.firstOrNull() ?: it.icon, it.title ?: "") { binding.onProductClick(it) } },
            title,
            if (data.hasMore) ({ binding.onMoreClick(data.query ?: "", title, "product", null, null) }) else null,
        )
    }
}
