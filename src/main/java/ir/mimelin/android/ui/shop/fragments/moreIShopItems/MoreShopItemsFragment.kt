/*
 * Shows a paged product list for the tag and filters given in the navigation args. setUp sets the
 * toolbar title and sends one FilterAction to the activity-scoped ShopViewModel. Its tagProducts
 * paging data then feeds a ProductListAdapter. Count changes become an AddToCartAction, a product
 * row opens the product screen and a shop header opens that store.
 */
package ir.mimelin.android.ui.shop.fragments.moreIShopItems

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shop.MoreShopItemsFragmentArgs
import app.shop.MoreShopItemsFragmentDirections
import app.shop.adapter.ProductListAdapter
import app.shop.adapter.ShopListItem
import app.shop.flow.ShopAction
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.BaseFragment
import ir.mimelin.android.ui.shop.self.ShopViewModel
import kotlinx.coroutines.flow.collectLatest
import shop.dto.ProductCategory
import shopintent.ShopIntent

/**
 * The "more" list of a showcase section or tag (destination categoryFragment of the shop host):
 * every product of [MoreShopItemsFragmentArgs.tag], paged, with its cart counters.
 */
@AndroidEntryPoint(BaseFragment::class)
class MoreShopItemsFragment : Hilt_MoreShopItemsFragment() {

    private val args: MoreShopItemsFragmentArgs by navArgs()
    private val viewModel: ShopViewModel by activityViewModels()

    /**
     * Picks the ProductCategory whose type equals the productType argument. An unknown value falls
     * back to SHOP.
     */
    private val productType: ProductCategory
        get() = ProductCategory.values().firstOrNull { it.type == args.productType } ?: ProductCategory.SHOP

    /**
     * Lazy because productType reads the navigation args, which are not yet available while the
     * fragment's fields are being initialized.
     */
    private val adapter by lazy {
        ProductListAdapter(
            productType = productType,
            onItemClick = ::openItem,
            onProductCountChangeListener = { product, isIncrease ->
                lifecycleScope.launchWhenCreated {
                    viewModel.actions.send(
                        ShopAction.AddToCartAction(
                            product = product,
                            inIncrement = isIncrease,
                            productType = productType.type,
                            productId = product.id
                        )
                    )
                }
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MoreShopItemsFragment.adapter
        }

    override fun setUp(view: View) {
        lifecycleScope.launchWhenCreated {
            // No title intent is sent when toolbarTitle is null.
            args.toolbarTitle?.let { viewModel.eventChannel.send(ShopIntent.SetTitle(it)) }
            // A missing tag or componentType is sent as an empty string. The last filter argument
            // is always null here.
            viewModel.actions.send(
                ShopAction.FilterAction(
                    args.tag.orEmpty(), args.componentType.orEmpty(), productType.type, args.id,
                    args.idType, null
                )
            )
        }
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // Each new paging stream replaces the one being shown, and collectLatest drops the
            // unfinished submission of the older one.
            viewModel.tagProducts.collectLatest { adapter.submitData(it) }
        }
    }

    private fun openItem(item: ShopListItem) {
        // A click on any row other than a product or a shop header does nothing.
        when (item) {
            is ShopListItem.ProductItem -> findNavController().navigate(
                MoreShopItemsFragmentDirections.actionToProductFragment(false, item.product, null)
            )
            is ShopListItem.ShopHeaderItem -> item.store.shopId.let { storeId ->
                findNavController().navigate(
                    MoreShopItemsFragmentDirections.actionToStoreFragment(productType.type, storeId, false)
                )
            }
            else -> {}
        }
    }
}
