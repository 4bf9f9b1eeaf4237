/*
 * Builds a vertical layout of an app bar above a paged RecyclerView and fills the list through the
 * view model held by this fragment. setUp sends a single FilterProducts action built from the
 * arguments. A second coroutine, tied to the view, hands each PagingData the view model publishes
 * to the inner adapter, so the list fills only once the view model answers. Rows pick their view
 * by the item's viewType, and taps go through open, which either navigates within the graph or
 * starts the shop activity.
 */
package ir.mimelin.android.ui.evrato.charities.allItems

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appbar.AppBarFactory
import app.shop.ShopItem
import app.ui.state.StateAction
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.evrato.charities.viewModel.CharityViewModel
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.widget.ShopProductsItemView
import ir.mimelin.android.widget.StoreDetailView
import kotlinx.coroutines.flow.collectLatest
import shop.dto.ProductCategory

/**
 * Every charity item of a tag, a category or an institute (destination MoreCharityItems): the
 * institutes when the list is of component type "shop", else the campaigns. An institute opens
 * its page, a campaign its product page in the shop. Arguments: tag, productType, componentType,
 * primaryColor, primaryDarkColor, title, storeId, categoryId.
 */
@AndroidEntryPoint(BaseFragment::class)
class AllCharityItemsListFragment : Hilt_AllCharityItemsListFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so each opening of the list has its own
     * filter and items flow rather than sharing the activity's instance.
     */
    private val viewModel: CharityViewModel by viewModels()

    /**
     * The adapter is made with the fragment, not the view, so it outlives view recreation;
     * onCreateView attaches it to each new RecyclerView.
     */
    private val adapter = ItemsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(AppBarFactory.createAppBar(ctx, R.string.all) { findNavController().popBackStack() }.apply {
                // A missing or empty title argument keeps the default "all" title, and only a
                // non-empty one replaces it.
                requireArguments().getString("title")?.takeIf { it.isNotEmpty() }?.let { setTitle(it) }
            }.root)
            addView(RecyclerView(ctx).apply {
                layoutManager = LinearLayoutManager(ctx)
                // The label is needed because inside apply a bare adapter would name the
                // RecyclerView's own property. The weighted layout params give the list all the
                // height below the app bar.
                adapter = this@AllCharityItemsListFragment.adapter
            }, LinearLayout.LayoutParams(-1, 0, 1f))
        }
    }

    override fun setUp(view: View) {
        // The fragment becomes the view the request errors are reported to, and this must come
        // before the action so the filter's API calls have a view.
        viewModel.bind(this)
        val args = requireArguments()
        lifecycleScope.launchWhenCreated {
            // Missing arguments fall back to tag "all", component type "product" and the charity
            // product type, while categoryId and storeId stay null. In the view model, "shop"
            // loads stores by tag. Any other type loads products by storeId first, then
            // categoryId, then tag.
            viewModel.actions.send(
                StateAction.FilterProducts(
                    args.getString("tag") ?: "all",
                    args.getString("componentType") ?: "product",
                    args.getString("productType") ?: ProductCategory.CHARITY.type,
                    args.getString("categoryId"),
                    args.getString("storeId"),
                )
            )
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // collectLatest drops an unfinished submitData when a newer PagingData arrives, and
            // the view-lifecycle scope stops collection when the view is destroyed.
            viewModel.items.collectLatest { adapter.submitData(it) }
        }
    }

    private fun open(item: ShopItem) {
        // Any ShopItem kind other than a store or a product is ignored, so tapping it does
        // nothing.
        when (item) {
            is ShopItem.StoreItem -> findNavController().navigate(R.id.storeFragment, bundleOf("store" to item.store))
            is ShopItem.ProductItem -> startActivity(Intent(requireContext(), ShopActivity::class.java).apply {
                // "t" carries the id type and "i" the product id, and the whole product goes along
                // as "DATA".
                putExtra("t", IdType.Product.value)
                putExtra("i", item.product.id)
                putExtra("productType", ProductCategory.CHARITY)
                putExtra("DATA", item.product)
            })
            else -> Unit
        }
    }

    /** Institute rows and campaign cards; a tap opens the item. */
    private inner class ItemsAdapter : PagingDataAdapter<ShopItem, RecyclerView.ViewHolder>(Diff) {
        /**
         * An item not yet loaded yields type 0, which gets a product card.
         */
        override fun getItemViewType(position: Int) = getItem(position)?.viewType ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Only type 1 gets a store detail view, and every other type, 0 included, gets a
            // product card.
            val view = if (viewType == 1) StoreDetailView(parent.context, ProductCategory.CHARITY)
            else ShopProductsItemView(parent.context, ProductCategory.CHARITY)
            view.layoutParams = RecyclerView.LayoutParams(-1, -2)
            // A plain anonymous holder is enough because binding reads the view back from
            // itemView.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Unloaded positions are left unbound.
            val item = getItem(position) ?: return
            when (item) {
                is ShopItem.StoreItem -> (holder.itemView as StoreDetailView).apply {
                    setData(item.store, item.store.persianCategory, StoreDetailView.DetailType.Store)
                    // The listener is set on every bind, so a recycled view opens the item it now
                    // shows.
                    setOnClickListener { open(item) }
                }
                is ShopItem.ProductItem -> (holder.itemView as ShopProductsItemView).apply {
                    bind(item.product, ProductCategory.CHARITY, null)
                    setOnCardClickListener { open(item) }
                }
                else -> Unit
            }
        }
    }

    private object Diff : DiffUtil.ItemCallback<ShopItem>() {
        /**
         * Items match only when they are the same object. The view model wraps each result in new
         * ShopItems on every filter, so a new PagingData counts every row as new.
         */
        override fun areItemsTheSame(oldItem: ShopItem, newItem: ShopItem) = oldItem === newItem

        override fun areContentsTheSame(oldItem: ShopItem, newItem: ShopItem) = oldItem === newItem
    }
}
