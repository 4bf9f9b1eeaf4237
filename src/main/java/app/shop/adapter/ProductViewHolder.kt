/*
 * Binds one ProductItem into a ShopProductsItemView and routes its count changes and card clicks
 * to the lambdas given at construction.
 */
package app.shop.adapter

import app.inquiry.matchParent
import app.inquiry.newFrameParamsWithMargins
import app.inquiry.wrapContent
import app.shop.adapter.ShopListItem.ProductItem
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.widget.ShopProductsItemView
import shop.dto.ProductCategory

class ProductViewHolder(
    private val shopProductsItemView: ShopProductsItemView,
    private val productType: ProductCategory,
    private val onItemClick: (data: ShopListItem) -> Unit,
    private val onProductCountChangeListener: (product: Product, increment: Boolean) -> Unit,
) :
    ShopItemViewHolder<ProductItem>(shopProductsItemView) {

    override fun bind(item: ProductItem?, position: Int) {
        // Layout params are rebuilt on every bind, before the null check, so a recycled view gets
        // the 8 margins even when no item is given.
        shopProductsItemView.layoutParams = newFrameParamsWithMargins(
            width = matchParent,
            height = wrapContent,
            gravity = 0,
            top = 8f,
            end = 8f,
            bottom = 8f,
            start = 8f
        )
        item?.let {
            // The view's first callback argument is dropped, and the listener receives the product
            // captured from this bind's item.
            shopProductsItemView.bind(item.product, productType) { _, increment ->
                onProductCountChangeListener(item.product, increment)
            }
            shopProductsItemView.setOnCardClickListener {
                onItemClick(item)
                shopProductsItemView.setOnShopItemsClickListener()
            }
        }
    }
}
