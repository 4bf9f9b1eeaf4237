/*
 * Builds shop product cards and the list row that shows one: the factories make a card in the shop
 * category, and the holder binds a product into it from either list item type and turns a tap into
 * a ShopItem.ProductItem for the click callback.
 */
package productcard

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.shop.ShopItem
import app.shop.adapter.ShopItemViewHolder
import app.shop.adapter.ShopListItem
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.widget.ShopProductsItemView
import shop.dto.ProductCategory

/** A product card of the shop's lists. */
fun Context.productCardFactory(): ShopProductsItemView = ShopProductsItemView(this, ProductCategory.SHOP)

/**
 * Gives the same card as productCardFactory, under a second name.
 */
fun Context.createProductCardFactory(): ShopProductsItemView = productCardFactory()

/**
 * A row showing one product card; a tap on the card hands the product, as a
 * [ShopItem.ProductItem], to [onItemClick].
 */
class ProductCardViewHolder(
    private val card: ShopProductsItemView,
    private val onItemClick: (ShopItem) -> Unit,
) : ShopItemViewHolder<ShopListItem.ProductItem>(card) {

    init {
        // Set once per holder, since the holder keeps the same card for every item it binds.
        card.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(item: ShopListItem.ProductItem?, position: Int) {
        // A null item leaves the card showing whatever it was last bound to.
        item?.let { show(it.product) }
    }

    fun bind(item: ShopItem) {
        // Any other kind of ShopItem is ignored.
        if (item is ShopItem.ProductItem) show(item.product)
    }

    private fun show(product: Product) {
        card.bind(product, ProductCategory.SHOP, null)
        // The listener is replaced on each bind, so a tap reports the product bound last, not one
        // from an earlier use of a recycled row.
        card.setOnCardClickListener { onItemClick(ShopItem.ProductItem(product)) }
    }
}
