package ir.mimelin.android.ui.shop.fragments.product

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.navigation.args.ProductUi
import app.navigation.args.createProductUi
import app.shop.flow.ShopAction
import appstate.AppStateStore
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.transaction.TransactionCharity
import ir.mimelin.android.ui.base.BaseFragment
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.shop.self.ShopViewModel
import ir.mimelin.android.widget.CustomEditText
import kotlinx.coroutines.flow.collectLatest
import shop.dto.ProductCategory

/**
 * A product's page (destination shopStoreDetailFragment of nav_item_sub_product): the product of
 * the arguments (`product`, `colorId`) drawn by [ProductUi], its count in the cart, and the buy
 * bar that changes that count on the server. The activity's toolbar shares it and toggles the
 * wish list through the view model's product, which this page sets. A charity campaign's page
 * (product type charity) takes an amount to donate instead of the buy bar.
 */
@AndroidEntryPoint(BaseFragment::class)
class ProductFragment : Hilt_ProductFragment() {

    private val viewModel: ShopViewModel by activityViewModels()
    private lateinit var ui: ProductUi

    private val product: Product get() = requireArguments().getSerializable("product") as Product

    private val productType: String
        get() = (requireActivity().intent.getSerializableExtra("productType") as? ProductCategory)?.type
            ?: product.productType ?: ProductCategory.SHOP.type

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ui = requireContext().createProductUi({ related ->
            findNavController().navigate(R.id.nav_item_sub_product, bundleOf("isFromStore" to false, "product" to related))
        }) { _, _, _, _ -> }
        if (productType != ProductCategory.CHARITY.type) return ui.root
        // A charity campaign is given to, not bought: its buy bar gives way to an amount and a
        // donation paid through the activity's payment presenter.
        ui.root.hideBuyBar()
        val amount = CustomEditText(requireContext()).apply {
            setTitle(getString(R.string.title_set_charity_amount))
            inputType = InputType.TYPE_CLASS_NUMBER
            setPriceInputFormat()
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(ui.root, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(amount)
            addView(MaterialButton(context).apply {
                setText(R.string.donate)
                setOnClickListener {
                    if (amount.text.isEmpty()) amount.setError(R.string.amount_is_empty)
                    else (requireActivity() as ShopActivity).presenter.submitRequest(TransactionCharity(product.id, amount.text))
                }
            })
        }
    }

    private fun View.hideBuyBar() {
        if (this is BuyBottomView) visibility = View.GONE
        else (this as? ViewGroup)?.let { group -> (0 until group.childCount).forEach { group.getChildAt(it).hideBuyBar() } }
    }

    override fun setUp(view: View) {
        val product = product
        ui.addToCart(product, requireArguments().getString("colorId"))
        if (viewModel.product.value.id != product.id) {
            lifecycleScope.launchWhenCreated { viewModel.actions.send(ShopAction.ProductSelectedAction(product)) }
        }
        ui.setOnBuyClickListener { colorId, isIncrease ->
            ui.setProductNumber(countInCart(product), true)
            lifecycleScope.launchWhenCreated {
                viewModel.actions.send(
                    ShopAction.AddToCartAction(product, isIncrease, colorId, productType = productType, productId = product.id)
                )
            }
        }
        ui.setOnContinueListener { findNavController().navigate(R.id.shopCartFragment) }
        ui.setOnStoreClickListener { shopId ->
            findNavController().navigate(R.id.action_to_storeFragment, bundleOf("storeId" to shopId, "isFromCart" to false))
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            AppStateStore.cartState.collectLatest { ui.setProductNumber(countInCart(product), false) }
        }
    }

    /** How many of [product] the user's carts hold, over all its colours. */
    private fun countInCart(product: Product): Int =
        AppStateStore.cartState.value?.data?.items.orEmpty().filter { it.productId == product.id }.sumOf { it.quantity }
}
