/*
 * Shows a section's shops in a picture strip: create builds the row with its two click callbacks,
 * and StoreListPresenter.bind maps the section's stores to strip items that call them.
 */
package store.list

import android.content.Context
import app.showcase.PictureStrip
import app.showcase.ShowcaseRow
import app.ui.holder.BindingViewHolder
import ir.mimelin.android.data.model.api.shop.Store
import product.ProductSectionState.ProductSectionContent.ProductSection
import shop.dto.ProductCategory

/** A showcase row of shops with a "more" link to the whole list. */
class StoreListView(
    ctx: Context,
    val productType: ProductCategory,
    val onStoreClick: (Store) -> Unit,
    val onMoreClick: (query: String, title: String, pageSize: Int?, token: Int?) -> Unit,
) : ShowcaseRow(PictureStrip(ctx, 96))

fun create(
    ctx: Context,
    productType: ProductCategory,
    onStoreClick: (Store) -> Unit,
    onMoreClick: (query: String, title: String, pageSize: Int?, token: Int?) -> Unit,
) = StoreListView(ctx, productType, onStoreClick, onMoreClick)

class StoreListPresenter(ui: StoreListView) : BindingViewHolder<StoreListView>(ui) {
    override fun bind(data: ProductSection, position: Int) {
        val title = data.header?.title ?: ""
        // Null stores give an empty strip; the more action is null unless hasMore is set, and then
        // sends the query (empty if null) and title with no page size or token.
        binding.strip.show(
            data.stores.orEmpty().map { PictureStrip.Item(it.icon, it.title ?: "") { binding.onStoreClick(it) } },
            title,
            if (data.hasMore) ({ binding.onMoreClick(data.query ?: "", title, null, null) }) else null,
        )
    }
}
