/*
 * Shows the carts followed by one pre-invoice row, with a bills summary bar under the list, all
 * driven by the global AppStateStore.cartState. Count changes in a cart go to the activity-scoped
 * ShopViewModel as an AddToCartAction. The pay button sends every cart's id and one address id
 * through payCarts. setUp attaches the view model and sends a ResetAction before the cart state is
 * collected.
 */
package ir.mimelin.android.ui.shop.fragments.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shop.adapter.CartAdapter
import app.shop.adapter.CartListItem
import app.shop.flow.ShopAction
import app.shop.ui.BillsSummaryView
import billing.createBillsSummaryView
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.BaseFragment
import ir.mimelin.android.ui.shop.self.ShopViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import shop.dto.CartInvoiceRequest
import store.AppStateStore

/**
 * The checkout's invoice (shopPaymentFragment of ShopActivity): the carts with their pre-invoice
 * (prices, discount, packing, delivery) and the pay button, which pays them all through the
 * payment sheet of the host screen.
 */
@AndroidEntryPoint(BaseFragment::class)
class PaymentFragment : Hilt_PaymentFragment() {

    private val viewModel: ShopViewModel by activityViewModels()
    private lateinit var payBar: BillsSummaryView
    /**
     * Only the count-change callback sends anything; the other two callbacks do nothing here.
     */
    private val adapter = CartAdapter({}, { product, isIncrease, colorId, productType ->
        lifecycleScope.launchWhenCreated {
            viewModel.actions.send(ShopAction.AddToCartAction(product, isIncrease, colorId, productType = productType, productId = product.id))
        }
    }, { _, _ -> })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        payBar = requireContext().createBillsSummaryView()
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = this@PaymentFragment.adapter
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(payBar.root)
        }
    }

    override fun setUp(view: View) {
        viewModel.attachView(this)
        lifecycleScope.launchWhenCreated { viewModel.actions.send(ShopAction.ResetAction) }
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            AppStateStore.cartState.filterNotNull().collectLatest { state ->
                val carts = state.data?.carts.orEmpty()
                // A state without delivery info has no pre-invoice, so it is skipped whole and the
                // screen keeps its last content.
                val info = state.data?.deliveryInfo ?: return@collectLatest
                adapter.submitItems(carts.map { CartListItem.CartItem(it) } + CartListItem.PreInvoiceItem(info))
                // The carts ready to go, by their 1-based numbers.
                payBar.bindSelectedItems(info, carts.indices.filter { carts[it].isClientExtraInfoFilled }.map { it + 1 })
                // The listener is set again for each new state, so a tap always pays the carts of
                // the latest state.
                payBar.setOnSubmitListener {
                    // The address is the first addressId found in the carts' extraInfo, or null if
                    // there is none. Carts without a cartId are left out of the request.
                    val address = carts.firstNotNullOfOrNull { it.extraInfo?.get("addressId") }
                    viewModel.payCarts(CartInvoiceRequest(carts.mapNotNull { it.cartId }, address))
                }
            }
        }
    }
}
