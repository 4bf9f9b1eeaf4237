/*
 * Shows Product items as cards in a RecyclerView, with list diffs worked out off the main thread
 * through ProductDiff.callback. Each product is wrapped as ShopItem.ProductItem on bind, and
 * clicks are unwrapped back to the Product before they reach onItemClickListener.
 */
package ui.productlist

import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListAdapter
import app.shop.ShopItem
import ir.mimelin.android.data.model.api.shop.Product
import app.ui.category.ProductCardViewHolder
import productcard.productCardFactory

class ProductListAdapter(private val onItemClickListener: (product : Product ) -> Unit) :
        ListAdapter<Product, ProductCardViewHolder>(AsyncDifferConfig.Builder(ProductDiff.callback).build()) {

    override fun onBindViewHolder(holder: ProductCardViewHolder, position: Int) {
        holder.bind(ShopItem.ProductItem(getItem(position)))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductCardViewHolder =
            ProductCardViewHolder(parent.context.productCardFactory()) {
                // Clicks that carry any other ShopItem kind are ignored.
                if (it is ShopItem.ProductItem)
                    onItemClickListener(it.product)
            }
}
