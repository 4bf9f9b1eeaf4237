/*
 * Fills the checkout form with the current user's name and phone, the user's addresses and the
 * delivery prices. On submit, it sends one ExtraInfoAction with the chosen address, the delivery
 * type and the note. The sent flag ties that submit to the next successful extraInfo answer. That
 * answer resets the view model's actions and navigates to shopPaymentFragment.
 */
package ir.mimelin.android.ui.shop.fragments.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.delivery.CheckoutViewImpl
import app.shop.flow.ShopAction
import dagger.hilt.android.AndroidEntryPoint
import extrainfo.ExtraInfoRequest
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Cart
import ir.mimelin.android.ui.base.BaseFragment
import ir.mimelin.android.ui.shop.cart.address.self.AddressActivity
import ir.mimelin.android.ui.shop.self.ShopViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import shopintent.ShopIntent
import store.AppStateStore

/**
 * The checkout's shipping step (shopShippingFragment of ShopActivity): the recipient, an address
 * picked from the user's addresses (added and edited in AddressActivity) and the way the carts are
 * delivered; the choice is sent for all the carts, then the invoice (shopPaymentFragment) follows.
 */
@AndroidEntryPoint(BaseFragment::class)
class ShippingFragment : Hilt_ShippingFragment() {

    private val viewModel: ShopViewModel by activityViewModels()
    private lateinit var form: CheckoutViewImpl
    /**
     * Holds the latest text of the form's note field. A blank note is sent as null.
     */
    private var note = ""
    /**
     * True from a submit until its successful answer arrives, so an extraInfo value left over from
     * earlier does not navigate.
     */
    private var sent = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        form = CheckoutViewImpl(requireContext())
        return form.root
    }

    override fun setUp(view: View) {
        viewModel.attachView(this)
        viewModel.currentUser?.let { user ->
            form.setRecipientName(user.fullName)
            // mobile is preferred and phoneNumber is the fallback. The phone is an empty string
            // when both are missing.
            form.setPhone(user.mobile ?: user.phoneNumber.orEmpty())
        }
        // Started without waiting for a result. The address list is refreshed in onResume instead.
        form.addAddressButton.setOnClickListener { startActivity(AddressActivity.intent(requireContext())) }
        form.setAddressListeners(
            addressEditListener = { _, address -> startActivity(AddressActivity.intent(requireContext(), address)) },
            addressSelectListener = { _, _ -> },
        )
        form.setOnTextChangeListener { note = it }
        form.setOnSubmitListener { submit() }

        lifecycleScope.launchWhenCreated { viewModel.actions.send(ShopAction.ResetAction) }
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.addresses.filterNotNull().collectLatest { form.setAddresses(it) }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            AppStateStore.cartState.filterNotNull().collectLatest { state ->
                val info = state.data?.deliveryInfo ?: return@collectLatest
                // Both costs are divided by 10 before they are shown; for example, a cost of
                // 125000 is shown as 12500.
                form.setDeliveryPrices(info.postalDeliveryCost / 10, info.courierDeliveryCost / 10)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // Moves on only for a successful answer that arrives while a submit is pending. sent
            // is cleared before navigating, so the same answer, if seen again, cannot navigate
            // twice.
            viewModel.extraInfo.collectLatest { answer ->
                if (!sent || answer?.success != true) return@collectLatest
                sent = false
                viewModel.actions.send(ShopAction.ResetAction)
                findNavController().navigate(R.id.shopPaymentFragment)
            }
        }
    }

    /** The addresses are read again each time the screen shows (one may have been added or edited). */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launchWhenResumed { viewModel.eventChannel.send(ShopIntent.GetAllAddress) }
    }

    private fun submit() {
        // Without a selected address or a delivery method, submit stops at a message and sent
        // stays false.
        val address = form.selectedAddress?.addressId ?: return showMessage(R.string.choose_address)
        val method = form.deliveryMethod ?: return showMessage(R.string.choose_delivery)
        // Any method other than COURIER is sent as postal.
        val type = if (method == Cart.Delivery.Method.COURIER) "courier" else "postal"
        sent = true
        lifecycleScope.launchWhenResumed {
            viewModel.eventChannel.send(ShopIntent.ClearExtraInfo)
            viewModel.actions.send(ShopAction.ExtraInfoAction(ExtraInfoRequest(address, type, description = note.ifBlank { null })))
        }
    }
}
