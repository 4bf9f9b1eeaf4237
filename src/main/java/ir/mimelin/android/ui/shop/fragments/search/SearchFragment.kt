/*
 * Shows paged search results in a full-screen right-to-left frame, with an empty-state placeholder
 * layered over the list, and routes item clicks coming from the injected adapter. onCreateView
 * builds the views and restores the list position kept in the activity-scoped view model. setUp
 * feeds the view model's paged data into the adapter, toggles the placeholder from the adapter's
 * load states, and handles click events by their type. Before a click is routed, the scroll state
 * of the outer list and of the list nested in its first row is saved to the view model. onResume
 * either refocuses the view or, when there is no query and the list is empty, sends an empty
 * search action.
 */
package ir.mimelin.android.ui.shop.fragments.search

import ir.mimelin.android.ui.base.BaseFragment

import app.shop.flow.ShopAction
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import shop.dto.Category
import shop.dto.ProductCategory
import common.LoadingStateAdapter
import common.TrackingRepository
import common.gone
import common.showIf
import dagger.hilt.android.AndroidEntryPoint
import app.inquiry.DeepLinkRouter
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.data.model.api.shop.Store
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.shop.self.ShopViewModel
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import app.appbar.PlaceholderView
import placeholder.createPlaceholder
import search.CategoryClickListener
import search.ProductClickListener
import search.SearchAdapter
import search.SearchFragmentArgs
import search.SearchFragmentDirections
import search.SearchHistoryClickListener
import search.SearchViewModel
import search.StoreClickListener
import splitties.dimensions.dip
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.recyclerview.recyclerView
import state.AppStateStore
import state.ProductTypeHolder
import utils.castOrNull

@AndroidEntryPoint(BaseFragment::class)
class SearchFragment : Hilt_SearchFragment() {
    /**
     * Assigned in onCreateView; it must be set before the load-state collector in setUp reads it.
     */
    private lateinit var emptyStateUi: PlaceholderView
    @Inject
    lateinit var mAdapter: SearchAdapter

    /**
     * Scoped to the activity, so the query and saved list states outlive this fragment's views.
     */
    private val viewModel: SearchViewModel by activityViewModels<SearchViewModel>()
    private val args by navArgs<SearchFragmentArgs>()

    override fun setUp(view: View) {
        lifecycleScope.launchWhenResumed {
            mAdapter.loadStateFlow.collect {
                // Only a finished refresh decides visibility: a refresh ending with 0 items for
                // query "shoe" shows the placeholder, while 0 items with an empty query leaves it
                // hidden.
                if (it.refresh is LoadState.NotLoading) {
                    TransitionManager.beginDelayedTransition(requireView() as ViewGroup)
                    emptyStateUi.root.showIf(mAdapter.itemCount == 0 && viewModel.query.isNotEmpty())
                }
            }
        }

        // Every adapter event hides the keyboard and saves scroll positions before branching on
        // the event type.
        mAdapter.addEventListener {
            hideKeyboard()

            // Save list state
            val recyclerView = (requireView() as ViewGroup).findViewById<RecyclerView>(R.id.recycler_view)
            // The lookup returns null when the view has no list with this id, and the state saving
            // is then skipped.
            if (recyclerView != null) {
                viewModel.layoutState = (recyclerView.layoutManager as LinearLayoutManager).onSaveInstanceState()
                // Row 0 is expected to hold a nested list with id item_recycler; if that row is
                // absent or not laid out this way, the safe calls store a null state.
                val holder = recyclerView.findViewHolderForAdapterPosition(0)
                val storeRecyclerView =
                    (holder?.itemView)?.findViewById<RecyclerView>(R.id.item_recycler)
                viewModel.storeListState =
                    (storeRecyclerView?.layoutManager as? LinearLayoutManager)?.onSaveInstanceState()
            }

            when (it) {
                is ProductClickListener -> {
                    // The product type comes from the shared holder, not from this fragment's
                    // navigation arguments.
                    val type = ProductTypeHolder.productType
                    val context: Context = requireActivity()
                    val intent = Intent(context, ShopActivity::class.java)
                    // The receiving activity reads the id kind under key "t", together with the
                    // cart, product type and product extras set below.
                    intent.putExtra("t", IdType.Product.value)
                    intent.putExtra("CART_RESPONSE", AppStateStore.cartResponse.value as Serializable?)
                    intent.putExtra("productType", type)
                    intent.putExtra("DATA", it.product)
                    context.startActivity(intent)
                }
                is CategoryClickListener -> {
                    // Click payloads that are not a Category are dropped silently.
                    it.product.castOrNull<Category>()?.let { category ->
                        TrackingRepository.trackCategoryClick(category)
                        (requireActivity() as ShopActivity).showCategory(category)
                    }
                }
                is SearchHistoryClickListener -> {
                    it.product.castOrNull<String>()?.let { query ->
                        viewModel.query = query
                        viewModel.submitQuery(query)
                        lifecycleScope.launchWhenCreated {
                            // The same query also goes out as a shop action tagged with the
                            // product type from the navigation arguments.
                            viewModel.eventChannel.send(ShopAction.SearchAction(query, args.productType))
                        }
                    }
                }
                is StoreClickListener -> {
                    // Stores without a shopId do not navigate; a store without a product type
                    // falls back to the SHOP category type.
                    it.product.castOrNull<Store>()?.shopId?.let { id ->
                        findNavController().navigate(SearchFragmentDirections.actionSearchFragmentToStore(
                            it.product.castOrNull<Store>()?.productType ?: ProductCategory.SHOP.type, id, false
                        ))
                    }
                }
                else -> {}
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // collectLatest abandons submitting an older paging stream as soon as a newer one is
            // emitted.
            viewModel.pagedData.collectLatest {
                mAdapter.submitData(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = requireContext().frameLayout {
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        add(recyclerView(R.id.recycler_view) {
            updatePadding(
                top = dip(12),
                bottom = dip(12)
            )
            clipToPadding = false

            layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false).apply {
                // Restores the position saved at the last click; on first entry the saved state is
                // null.
                onRestoreInstanceState(viewModel.layoutState)
            }
            // The adapter is wrapped so load indicators appear above and below the results.
            adapter =
                mAdapter.withLoadStateHeaderAndFooter(LoadingStateAdapter(true) {}, LoadingStateAdapter(true) {})
        }, lParams(matchParent, matchParent))

        val placeholder = createPlaceholder(
            requireContext(),
            assetRes = R.drawable.lottie_empty_view,
            titleRes = R.string.empty_description,
            backgroundRes = R.color.page,
            mainActionTextRes = R.string.contact_support,
            secondaryActionTextRes = 2131953406,
            mainActionIconRes = R.drawable.arrow_back,
            action = {
                DeepLinkRouter.handleDeepLink(
                    "https://shop.example/support",
                    requireContext()
                )
            }
        )
        emptyStateUi = placeholder
        placeholder.root.id = R.id.container_empty_view
        // Kept hidden until a completed refresh shows it through the load-state collector.
        placeholder.root.gone()
        add(placeholder.root, lParams(gravity = Gravity.CENTER))
        layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }

    override fun onResume() {
        super.onResume()

        // An existing query takes priority; the empty search is only sent when nothing is shown
        // and no query has been entered.
        if (viewModel.query.isNotEmpty()) {
            requireView().requestFocus()
        } else if (mAdapter.itemCount == 0) {
            lifecycleScope.launchWhenResumed { viewModel.eventChannel.send(ShopAction.SearchAction("", args.productType)) }
        }
    }
}
