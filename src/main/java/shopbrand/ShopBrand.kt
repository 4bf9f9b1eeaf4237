/*
 * Builds a showcase row of brand logos on a PictureStrip created with 96. ShopBrandHolder binds a
 * product section to that row and sends each tap back through the view's two callbacks: one for a
 * store and one for the section's "more" link.
 */
package shopbrand

import android.content.Context
import app.showcase.PictureStrip
import app.showcase.ShowcaseRow
import app.ui.holder.BindingViewHolder
import ir.mimelin.android.data.model.api.shop.Store
import product.ProductSectionState.ProductSectionContent.ProductSection

/** A showcase row of brands (stores) with their logos, and a "more" link to all of them. */
class ShopBrandView(
    ctx: Context,
    val onStoreClick: (Store) -> Unit,
    val onMoreClick: (query: String, title: String, source: String, pageSize: Int?, token: Int?) -> Unit,
) : ShowcaseRow(PictureStrip(ctx, 96))

/**
 * Only forwards its arguments to the ShopBrandView constructor.
 */
fun createShopBrandView(
    ctx: Context,
    onStoreClick: (Store) -> Unit,
    onMoreClick: (query: String, title: String, source: String, pageSize: Int?, token: Int?) -> Unit,
) = ShopBrandView(ctx, onStoreClick, onMoreClick)

class ShopBrandHolder(ui: ShopBrandView) : BindingViewHolder<ShopBrandView>(ui) {
    override fun bind(data: ProductSection, position: Int) {
        // With no header the title is "", and the same value is used as the strip's heading and as
        // the title given to onMoreClick.
        val title = data.header?.title ?: ""
        // A null store list shows an empty strip, and a store without a title shows "". The more
        // action exists only when hasMore is set; it passes the section query (or ""), source
        // "shop" and null page size and token.
        binding.strip.show(
            data.stores.orEmpty().map { PictureStrip.Item(it.icon, it.title ?: "") { binding.onStoreClick(it) } },
            title,
            if (data.hasMore) ({ binding.onMoreClick(data.query ?: "", title, "shop", null, null) }) else null,
        )
    }
}
