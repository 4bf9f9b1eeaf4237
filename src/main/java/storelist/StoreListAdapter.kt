/*
 * Shows paged stores as full-width StoreDetailView cards. Diff decides which rows changed,
 * onCreateViewHolder builds one card per holder, and onBindViewHolder fills the card and routes a
 * tap to onStoreClick.
 */
package storelist

import android.content.Context
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.data.model.api.shop.Store
import ir.mimelin.android.widget.StoreDetailView
import shop.dto.ProductCategory
import shop.dto.StoreItem

/** What a paged list shows while it loads. */
enum class ProgressKind { STORE }

/**
 * A paged list of store cards; a tap hands the store to [onStoreClick].
 */
class StoreListAdapter(
    private val context: Context,
    private val onStoreClick: (Store) -> Unit,
    val progressKind: ProgressKind,
) : PagingDataAdapter<StoreItem, StoreListAdapter.StoreHolder>(Diff) {

    class StoreHolder(val view: StoreDetailView) : RecyclerView.ViewHolder(view)

    private object Diff : DiffUtil.ItemCallback<StoreItem>() {
        /**
         * Rows are the same store when their shopId matches, so a store that comes back with new
         * details is updated in place.
         */
        override fun areItemsTheSame(oldItem: StoreItem, newItem: StoreItem) =
            oldItem.store.shopId == newItem.store.shopId

        /**
         * StoreItem's equals decides whether the row must be bound again.
         */
        override fun areContentsTheSame(oldItem: StoreItem, newItem: StoreItem) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreHolder {
        val view = StoreDetailView(context, ProductCategory.SHOP)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return StoreHolder(view)
    }

    override fun onBindViewHolder(holder: StoreHolder, position: Int) {
        // A null item is a placeholder that has not loaded yet, so the holder is left as it was.
        val store = getItem(position)?.store ?: return
        holder.view.setData(store, store.persianCategory, StoreDetailView.DetailType.Store)
        holder.view.setOnClickListener { onStoreClick(store) }
    }
}
