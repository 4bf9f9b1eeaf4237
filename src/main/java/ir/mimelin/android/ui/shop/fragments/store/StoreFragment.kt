/*
 * Shows one store's products in a two-column grid and keeps each product's selected count in step
 * with the app-wide cart state. The adapter is built lazily from the navigation arguments, and
 * setUp hands it to the activity-scoped view model, which then fills it through the pagingItems
 * flow. Finished refreshes and every cart emission both run syncCartCounts, which writes cart
 * quantities into the loaded products. rv is lateinit and only assigned in onCreateView, so setUp
 * depends on that having run first.
 */
package ir.mimelin.android.ui.shop.fragments.store

import ir.mimelin.android.ui.base.BaseFragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import dagger.hilt.android.AndroidEntryPoint
import gi.AppStateStore
import app.shop.adapter.ShopListItem
import app.shop.adapter.ShopProductsPagingAdapter
import app.ui.paging.ProductDirections
import app.ui.paging.ShopViewModelContract
import app.ui.paging.StoreFragmentArgs
import ir.mimelin.android.R
import ir.mimelin.android.ui.shop.self.ShopViewModel
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.yield
import shop.dto.ProductCategory
import app.shop.flow.ShopAction
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import splitties.views.dsl.core.NO_THEME
import splitties.views.dsl.core.wrapCtxIfNeeded
import splitties.views.dsl.recyclerview.R as RecyclerViewR

@AndroidEntryPoint(BaseFragment::class)
class StoreFragment : Hilt_StoreFragment() {

    /**
     * activityViewModels scopes this view model to the host activity, so it is shared with other
     * fragments of that activity.
     */
    private val viewModel: ShopViewModelContract by activityViewModels<ShopViewModel>()
    private val arg: StoreFragmentArgs by navArgs()
    private val adapter: ShopProductsPagingAdapter by lazy {
        val type: ProductCategory =
            ProductCategory.valueOf(arg.productType.uppercase(Locale.ROOT))
        // The first callback receives a product and an add flag and turns them into a cart action;
        // send is a suspending call, so it runs in a coroutine.
        ShopProductsPagingAdapter(type, { product, add ->
            lifecycleScope.launchWhenCreated {
                viewModel.actions.send(
                    ShopAction.AddToCartAction(
                        product = product,
                        inIncrement = add,
                        productType = product.productType,
                        productId = product.id
                    )
                )
            }
        }) {
            // Item clicks only navigate for product rows, passing the clicked product to the
            // product screen; every other row type is ignored.
            when (it) {
                is ShopListItem.ProductItem -> {
                    lifecycleScope.launchWhenCreated {
                        findNavController().navigate(
                            ProductDirections.actionStoreFragmentToProduct(
                                true,
                                it.product,
                                null
                            )
                        )
                    }
                }
                else -> Unit
            }
        }
    }

    lateinit var rv: RecyclerView
    var job: Job? = null

    override fun setUp(view: View) {
        // The view model is only asked to fill the adapter while it is empty, so a view rebuilt
        // around the same lazily created adapter does not request the store again.
        if (adapter.itemCount == 0) {
            lifecycleScope.launchWhenCreated {
                viewModel.actions.send(ShopAction.StoreAdapterAction(arg.storeId, adapter))
            }
        }

        val gridLayoutManager = GridLayoutManager(null, 2, RecyclerView.VERTICAL, false)
        // Product rows take one of the two columns; any other row type, or a position with no item
        // yet, takes the full width.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                when (adapter.getItemAt(position)?.itemModels) {
                    is ShopListItem.ProductItem -> 1
                    else -> 2
                }
        }

        rv.layoutManager = gridLayoutManager
        // An adapter that is already attached is kept rather than set again.
        if (rv.adapter == null) rv.adapter = adapter

        lifecycleScope.launchWhenCreated {
            adapter.loadStateFlow
                .collectLatest {
                    val state = it.refresh
                    // Counts are synced only after a refresh has finished and produced items,
                    // since there is nothing to update before that.
                    if (state is LoadState.NotLoading && adapter.itemCount != 0) {
                        syncCartCounts()
                    }

                }
        }
        lifecycleScope.launchWhenCreated {
            // collectLatest drops an unfinished sync when newer cart state arrives; each emission
            // re-applies quantities and, for a non-empty cart, calls E on the cart button.
            AppStateStore.cartState.collectLatest {
                syncCartCounts()
                try {
                    // requireView throws once the view is gone, and the catch below ignores that
                    // along with any other exception from this block.
                    val fab = requireView().findViewById<ExtendedFloatingActionButton>(R.id.fabViewCart)

                    AppStateStore.cartState.value?.cartItems?.items?.let {
                        if (it.isNotEmpty()) {
                            fab.E()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
        lifecycleScope.launchWhenCreated {
            viewModel.pagingItems.collectLatest {
                adapter.submitData(it)
            }
        }
    }

    fun syncCartCounts() {
        adapter.itemCount.let { itemCount ->
            if (itemCount >= 0) {
                for (i in 0..itemCount) {
                    adapter.getItemAt(i)?.let { listItem ->
                        listItem.itemModels?.let {
                            when (it) {
                                is ShopListItem.ProductItem -> {
                                    // With cart state present, a product with quantity 3 in the
                                    // cart gets selectedCount 3 and a product not in the cart gets
                                    // 0. With no cart state, counts stay as they are, but the
                                    // loading flag is still cleared.
                                    AppStateStore.cartState.value?.let { cart ->
                                        // Take the quantity from the cart, or 0 when the product is not in it
                                        cart.cartItems?.items?.firstOrNull { cartProduct ->
                                            it.product.id == cartProduct.productId
                                        }?.quantity?.let { quantity ->
                                            it.product.selectedCount = quantity.toInt()
                                        } ?: run {
                                            it.product.selectedCount = 0
                                        }
                                    }
                                    it.product.isLoadingCount = false
                                }
                                else -> Unit
                            }
                        }
                    }
                }
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FrameLayout = requireContext().frameLayout {
        // The layout inflater is taken from the context after wrapCtxIfNeeded with NO_THEME, and
        // the list is then inflated from that library's scrollbar-enabled layout.
        val viewInflater = context.wrapCtxIfNeeded(NO_THEME)
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rv = (viewInflater.inflate(
            RecyclerViewR.layout.recyclerview_with_scrollbars,
            null,
            false
        ) as RecyclerView).apply {
            backgroundColorResource = R.color.basket_bg
            // With 72dp of bottom padding and clipToPadding off, items scroll through the padded
            // area and the last row can rise above the bottom 72dp.
            updatePadding(bottom = dip(72))
            clipToPadding = false

        }
        addView(rv, FrameLayout.LayoutParams(matchParent, matchParent).apply {
            // unspecified gravity
            gravity = -1
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any earlier watcher is cancelled, so attaching again never leaves two collectors on the
        // store flow.
        job?.cancel()
        // Stops watching the store once it carries a shop id
        job = lifecycleScope.launchWhenCreated {
            yield()
            viewModel.store
                .collectLatest {
                    if (it.shopId != null) {
                        // After a store with a shop id arrives, the coroutine waits 50 ms and then
                        // cancels its own job, which ends the collection.
                        delay(50)
                        cancel()
                    }
                }
        }
    }
}
