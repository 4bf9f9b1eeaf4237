/*
 * Builds a wide showcase slider on a PictureStrip created with 300. SliderHolder fills it with a
 * product section's elements and sends each tapped element to onElementClick.
 */
package slider

import android.content.Context
import app.showcase.PictureStrip
import app.ui.holder.BindingViewHolder
import ir.mimelin.android.data.model.api.element.Element
import product.ProductSectionState.ProductSectionContent.ProductSection
import shop.dto.ProductCategory

/** A showcase slider: the section's element pictures, wide, side by side. */
class SliderView(ctx: Context, val productType: ProductCategory, val onElementClick: (Element) -> Unit) :
    app.showcase.ShowcaseRow(PictureStrip(ctx, 300))

fun createSlider(ctx: Context, productType: ProductCategory, onElementClick: (Element) -> Unit) =
    SliderView(ctx, productType, onElementClick)

class SliderHolder(ui: SliderView) : BindingViewHolder<SliderView>(ui) {
    override fun bind(data: ProductSection, position: Int) {
        // Each element becomes an untitled item from its picture URL, which may be null. Unlike
        // the brand row, show gets no heading and no "more" action.
        binding.strip.show(data.elements.map { PictureStrip.Item(it.picture?.url, "") { binding.onElementClick(it) } })
    }
}
