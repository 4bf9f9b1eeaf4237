/*
 * Paging adapter for a shop screen. Each entry wraps a ShopListItem whose viewType picks the
 * holder; entries that are not loaded yet are null, map to EmptyItem.viewType and get a blank
 * placeholder view. Binding hands the raw item model to a holder cast to ShopItemViewHolder<Any?>,
 * so each holder must accept the model type that its view type produces. A click on a shimmer
 * banner row is traced back through the RecyclerView to its item.
 */
package app.shop.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import gp.setBackgroundRes
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.widget.EmptyStateView
import ir.mimelin.android.widget.ShopProductsItemView
import ir.mimelin.android.widget.StoreDetailView
import shop.dto.ProductCategory
import nq.createLayoutParams
import org.jetbrains.anko.constraint.layout.constraintLayout

class ShopAdapter(
    private val productType: ProductCategory,
    private val onProductCountChangeListener: (Product, Boolean) -> Unit,
    private val onItemClick: (ShopListItem) -> Unit
) : PagingDataAdapter<ShopPagingData, ShopItemViewHolder<*>>(ItemDiffCallback2) {

    /**
     * Any exception from getItem yields null, for example for position -1
     * (RecyclerView.NO_POSITION) or an index past the end.
     */
    fun getItemAt(position: Int): ShopPagingData? {
        return try {
            getItem(position)
        } catch (e: Exception) {
            null
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null entry (a placeholder that is not loaded yet) is reported as EmptyItem.viewType.
        return getItem(position)?.itemModels?.viewType ?: ShopListItem.EmptyItem.viewType
    }

    override fun onBindViewHolder(holder: ShopItemViewHolder<*>, position: Int) {
        val item = getItem(position);
        // Null entries are not bound, so the holder keeps whatever it showed before.
        if (item != null) {
            (holder as ShopItemViewHolder<Any?>).bind(item.itemModels, position);
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopItemViewHolder<*> {
        // Branches are matched in order on literal numbers; if EmptyItem.viewType equals one of
        // these literals, the earlier branch wins.
        return when (viewType) {
            1 -> {
                val view = StoreDetailView(parent.context, productType)
                StoreDetailHolder(view)
            }

            5 -> {
                val view = ShopProductsItemView(parent.context, productType)
                ProductViewHolder(view, productType, onItemClick, onProductCountChangeListener)
            }

            3 -> {
                val view = RecyclerView(parent.context)
                CategoryGridHolder(view, onItemClick)
            }

            0 -> {
                val view = parent.context.constraintLayout {
                    // The listener is on the row root, so notifyItemClick receives the view that
                    // the RecyclerView holds as its child.
                    setOnClickListener { notifyItemClick(it) }
                    setBackgroundRes(2131099926)
                    val shimmer = ShimmerFrameLayout(context)
                    val image = ImageView(shimmer.context)
                    val imageParams = createLayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                    )
                    imageParams.validate()
                    shimmer.addView(image, imageParams)
                    // Pin the shimmer to every parent edge, keeping its current margins, at a 16:9 ratio
                    val shimmerParams = createLayoutParams(0, 0)
                    val marginStart = shimmerParams.marginStart
                    shimmerParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    shimmerParams.marginStart = marginStart
                    val marginEnd = shimmerParams.marginEnd
                    shimmerParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    shimmerParams.marginEnd = marginEnd
                    val topMargin = shimmerParams.topMargin
                    shimmerParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    shimmerParams.topMargin = topMargin
                    val bottomMargin = shimmerParams.bottomMargin
                    shimmerParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    shimmerParams.bottomMargin = bottomMargin
                    shimmerParams.dimensionRatio = "16:9"
                    shimmerParams.validate()
                    addView(shimmer, shimmerParams)
                }
                ShimmerBannerViewHolder(view, productType)
            }

            2 -> {
                CountSpaceViewHolder(View(parent.context))
            }

            4 -> {
                TextHolder(TextView(parent.context))
            }

            7 -> {
                EmptyStateHolder(EmptyStateView(parent.context))
            }

            ShopListItem.EmptyItem.viewType -> {
                PlaceholderHolder(View(parent.context))
            }

            else -> PlaceholderHolder(View(parent.context))
        }
    }

    private fun notifyItemClick(view: View) {
        // Returns quietly when the view is not attached directly to a RecyclerView.
        val recyclerView = view.parent as? RecyclerView ?: return
        // This can be NO_POSITION while the adapter is being updated, and getItemAt then returns
        // null, so the click is dropped.
        val position = recyclerView.getChildViewHolder(view).bindingAdapterPosition
        // Only BannerItem models are reported; a click on any other row type is ignored.
        val banner = getItemAt(position)?.itemModels as? ShopListItem.BannerItem ?: return
        onItemClick.invoke(banner)
    }
}
