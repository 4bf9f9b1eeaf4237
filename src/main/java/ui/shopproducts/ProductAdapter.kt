/*
 * Keeps a plain list of products and shows each one as a ShopProductsItemView inside a
 * RecyclerView. Every submitProducts call replaces the whole list and redraws all rows, so there
 * is no diffing or item animation. The view holder forwards card taps to onProductItemListener and
 * passes onCartNumberChangeListener into the item view for cart count changes.
 */
package ui.shopproducts

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.inquiry.LayoutParamsBuilder
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.widget.ShopProductsItemView
import shop.dto.ProductCategory

class ProductAdapter(private val productType: ProductCategory, private val context: Context, private val onProductItemListener: (product: Product) -> Unit, private val onCartNumberChangeListener: (productCode: String, increase: Boolean) -> Unit) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    private val products = ArrayList<Product>()


    /**
     * The list is swapped wholesale, so a full refresh is used and the lint warning about it is
     * suppressed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitProducts(products: List<Product>) {
        this.products.clear()
        this.products.addAll(products)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(products[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder =
        ProductViewHolder(productType, ShopProductsItemView(context, productType).apply {
            layoutParams = LayoutParamsBuilder.newFrameParamsWithMargins(158, LayoutParamsBuilder.wrapContent, 0, 4f, 0f, 4f, 0f)
        }, onProductItemListener, onCartNumberChangeListener)

    override fun getItemCount(): Int = products.size

    class ProductViewHolder(private val productType: ProductCategory, private val productsItemView: ShopProductsItemView, private val onProductItemListener: (product: Product) -> Unit, private val onCartNumberChangeListener: (productCode: String, increase: Boolean) -> Unit) : RecyclerView.ViewHolder(productsItemView) {

        fun bind(product: Product?) {

            // For a null product the holder returns early and keeps showing whatever it bound
            // last.
            if (product == null) {
                return
            }

            productsItemView.bind(product, productType, onCartNumberChangeListener)

            // The click listener is set again on every bind, so a recycled holder reports the
            // product it currently shows.
            productsItemView.setOnCardClickListener {
                onProductItemListener(product)
                productsItemView.setOnShopItemsClickListener()
            }
        }

    }
}
