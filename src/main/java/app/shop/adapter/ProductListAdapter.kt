/*
 * Shows a paged shop list whose rows are chosen by each item's numeric viewType: store tiles and
 * details, category grids, product cards, text, empty states and loading shimmers. Items arrive
 * through PagingDataAdapter with shopItemDiffCallback. getItemViewType reads the type,
 * onCreateViewHolder builds the holder for it, and onBindViewHolder passes the item and its
 * position to that holder's bind. Clicks from stores, categories and product cards all go out
 * through the one onItemClick lambda.
 */
package app.shop.adapter

import app.shop.adapter.ShopListItem as ListItemTypes

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.shop.ShopItem
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.widget.EmptyStateView
import ir.mimelin.android.widget.StoreDetailView
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.constraint.layout.constraintLayout
import productcard.ProductCardViewHolder
import productcard.createProductCardFactory
import shop.dto.ProductCategory
import splitties.views.dsl.constraintlayout.centerHorizontally
import splitties.views.dsl.constraintlayout.centerVertically
import splitties.views.dsl.constraintlayout.lParams
import storeitem.ShopStoreItemView

class ProductListAdapter(
    private val productType: ProductCategory,
    private val onItemClick: (ListItemTypes) -> Unit,
    private val onProductCountChangeListener: (Product, Boolean) -> Unit
) : PagingDataAdapter<ListItemTypes, ShopItemViewHolder<*>>(shopItemDiffCallback) {
    private val items = ArrayList<ListItemTypes>()

    override fun onBindViewHolder(holder: ShopItemViewHolder<*>, position: Int) {
        // Unchecked cast. The holder built for an item's viewType must accept that item's type, or
        // bind throws a ClassCastException.
        holder as ShopItemViewHolder<ListItemTypes>
        // getItem returns null for a slot that is not loaded yet, and reading it also lets paging
        // load pages near this position.
        holder.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopItemViewHolder<*> {
        return when (viewType) {
            8 -> StoreItemViewHolder(
                ShopStoreItemView(parent.context),
                onItemClick
            )
            1 -> StoreDetailHolder(
                StoreDetailView(parent.context, productType)
            )
            0 -> ShimmerBannerViewHolder(
                parent.context.constraintLayout {
                    backgroundColorResource = 2131099926
                    // Zero-size constraints plus the 16:9 ratio make the image's height follow its
                    // width: a width of 360 px gives a height of about 202 px.
                    addView(ImageView(context), lParams(MATCH_CONSTRAINT, MATCH_CONSTRAINT) {
                        centerHorizontally()
                        centerVertically()
                        dimensionRatio = "16:9"
                    })
                }, productType
            )
            2 -> CountSpaceViewHolder(
                View(parent.context)
            )
            3 -> CategoryGridHolder(
                RecyclerView(parent.context), onItemClick
            )
            7 -> EmptyStateHolder(
                EmptyStateView(parent.context)
            )
            4 -> {
                TextHolder(TextView(parent.context))
            }
            5 -> {
                // Only product clicks are forwarded, rewrapped as a ProductItem list item. Any
                // other ShopItem is ignored.
                ProductCardViewHolder(parent.context.createProductCardFactory(), onItemClick = {
                    when (it) {
                        is ShopItem.ProductItem -> onItemClick(ListItemTypes.ProductItem(it.product))
                        else -> {}
                    }
                })
            }
            else -> {
                // Any other view type, such as 6, becomes an empty placeholder view.
                PlaceholderHolder(View(parent.context))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null item, such as an unloaded paging slot, is shown as a product card (type 5).
        return getItem(position)?.viewType ?: 5
    }
}
