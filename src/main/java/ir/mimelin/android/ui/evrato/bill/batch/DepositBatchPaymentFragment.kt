/*
 * The bill cart screen. It shares the activity's BatchPaymentViewModel with the chooser, shows the
 * cart's bills, and removes a bill when it is tapped. Every cart emission updates the list, the
 * remembered cart and whether the pay button is enabled. The cart is reloaded on every resume, so
 * bills added in the chooser appear after navigating back. Payment goes to the host BillActivity's
 * presenter as the cart name and a comma-separated list of bill ids.
 */
package ir.mimelin.android.ui.evrato.bill.batch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillCartRequest
import app.bill.BillsBatchPayment
import app.bills.BatchItem
import app.bills.BatchPaymentAdapter
import app.contract.BillIntent
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.bill.self.view.BillActivity
import ir.mimelin.android.ui.evrato.bill.viewModel.BatchPaymentViewModel
import kotlinx.coroutines.launch

/**
 * The bill cart: its bills (a tap removes one), an add row that opens the chooser, and a button
 * that pays the whole cart through the host's payment presenter.
 */
class DepositBatchPaymentFragment : Fragment() {

    /**
     * Shared with ChooserMenuFragment through the activity scope.
     */
    private val viewModel: BatchPaymentViewModel by activityViewModels()
    private val adapter = BatchPaymentAdapter()
    /**
     * The last cart emitted. payCart reads it, so it stays null until the first emission and
     * payment does nothing before then.
     */
    private var cart: BillsBatchPayment? = null
    /**
     * Created in onCreateView and read by the collector in onViewCreated, which always runs after
     * it.
     */
    private lateinit var payButton: MaterialButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        payButton = MaterialButton(ctx).apply {
            setText(R.string.pay_bills)
            // Starts disabled. The collector enables the button only once a cart has items and a
            // non-empty name.
            isEnabled = false
            setOnClickListener { payCart() }
        }
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(RecyclerView(ctx).apply {
                layoutManager = LinearLayoutManager(ctx)
                adapter = this@DepositBatchPaymentFragment.adapter
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(payButton, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.attach(requireActivity())
        // The cart is paid through the host's presenter, so the payment sheet's steps go to it too.
        (activity as? BillActivity)?.run { setPresenter(mPresenter) }
        // The adapter's add row opens the chooser inside the same navigation graph.
        adapter.setOnAddClick { findNavController().navigate(R.id.chooserMenuFragment) }
        // Removal is sent as an intent built from the tapped item's fields, in the constructor's
        // positional order: id, billId, paymentId, type, title.
        adapter.setOnItemClick { item ->
            send(BillIntent.DeleteBatch(BillCartRequest(item.id, item.billId, item.paymentId, item.billType, item.title)))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.batchPaymentState().collect { cart ->
                this@DepositBatchPaymentFragment.cart = cart
                val items = cart?.items.orEmpty()
                adapter.setData(items.map { BatchItem.BillItem(it) })
                // For example, a cart with two items and the name "home" enables the button. The
                // same cart with an empty or null name, or a named cart with no items, disables
                // it.
                payButton.isEnabled = items.isNotEmpty() && !cart?.cartName.isNullOrEmpty()
            }
        }
    }

    /** Reloads the cart, also after coming back from the chooser. */
    override fun onResume() {
        super.onResume()
        send(BillIntent.GetBatchPayment)
    }

    /**
     * Intents are sent in the view's scope, so a send started here is dropped if the view is
     * destroyed first.
     */
    private fun send(intent: BillIntent) {
        viewLifecycleOwner.lifecycleScope.launch { viewModel.intentChannel().send(intent) }
    }

    private fun payCart() {
        // This repeats the button's condition on the name, so a stale click does nothing without a
        // cart or a name.
        val cart = cart ?: return
        val name = cart.cartName ?: return
        // Items with no billId are left out. Bill ids "12", null and "34" become the string
        // "12,34".
        val bills = cart.items.orEmpty().mapNotNull { it.billId }.joinToString(",")
        (activity as? BillActivity)?.mPresenter?.performCartPayment(name, bills)
    }
}
