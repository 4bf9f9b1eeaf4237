/*
 * Shows a product's comments in a vertical list built in code. The view model comes from the store
 * of the "product" back stack entry, so it lives as long as that entry rather than this fragment's
 * view. During setup, the fragment asks the view model to load comments for the product id from
 * the navigation arguments. It shows one loading placeholder, then swaps in each paging data
 * emission.
 */
package ir.mimelin.android.ui.shop.comments.product_comment

import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.BaseFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.recyclerview.recyclerView
import ir.mimelin.android.R
import ui.comments.LoadingItem
import ui.comments.ProductCommentAdapter
import comments.ProductCommentsArgs

@AndroidEntryPoint(BaseFragment::class)
class ProductCommentsFragment : Hilt_ProductCommentsFragment() {

    private val navArgs by navArgs<ProductCommentsArgs>()

    /**
     * Resolved lazily on first use; getBackStackEntry throws if the product destination is not on
     * the back stack.
     */
    private val backStackEntry by lazy { findNavController().getBackStackEntry(R.id.product) }

    // View model is scoped to the navigation back stack entry
    private val viewModel by createViewModelLazy(
        ProductCommentsViewModel::class,
        storeProducer = { backStackEntry.viewModelStore },
        factoryProducer = { HiltViewModelFactory(requireActivity(), backStackEntry) }
    )

    override fun setUp(view: View) {
        viewModel.loadComments(navArgs.productId)

        val adapter = ProductCommentAdapter()
        recyclerView?.adapter = adapter

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {

            // Show a loading progress while paging data is not available
            launch { adapter.submitData(PagingData.from(listOf(LoadingItem))) }
                .join()

            // Load real paging data
            launch {
                // collectLatest cancels an in-progress submitData when a newer emission arrives,
                // so the adapter follows the latest paging data.
                viewModel.comments.collectLatest {
                    adapter.submitData(it)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return requireContext().frameLayout {
            add(recyclerView {
                this@ProductCommentsFragment.recyclerView = this
                layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
            }, lParams(matchParent, matchParent))
        }
    }

    /**
     * Assigned in onCreateView and reset to null in onDestroyView, so the fragment does not keep
     * its old list after the view is gone.
     */
    private var recyclerView: RecyclerView? = null

    override fun onDestroyView() {
        recyclerView = null
        super.onDestroyView()
    }
}
