/*
 * Lists the user's saved bills and adds the tapped one to the bill cart through a view model
 * scoped to the activity. When the view model reports a successful add, the fragment pops back to
 * the cart. On creation it clears the stale result, starts collecting the bills and the add result
 * for the lifetime of the view, and then asks for the bills. Each pick is turned into a cart
 * request and sent on the same intent channel.
 */
package ir.mimelin.android.ui.evrato.bill.batch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.CarListItem
import adapters.CarsAdapter
import app.bill.BillCartRequest
import app.contract.BillIntent
import app.wallet.item.ListItem
import ir.mimelin.android.ui.evrato.bill.viewModel.BatchPaymentViewModel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Picks a saved bill to add to the bill cart; once the cart reports it added, goes back to the
 * cart.
 */
class ChooserMenuFragment : Fragment() {

    /**
     * Scoped to the activity, so this picker and the cart fragment share one view model, and an
     * add made here shows up when the cart reloads.
     */
    private val viewModel: BatchPaymentViewModel by activityViewModels()

    /**
     * A tap and a long press do the same thing: both add the item to the cart.
     */
    private val adapter = CarsAdapter(onPaymentClick = ::addToCart, onItemLongClick = ::addToCart)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ChooserMenuFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.attach(requireActivity())
        // A stale "added" result from an earlier visit must not close this one.
        viewModel.refreshData()
        // Collectors launched here are cancelled when the view is destroyed, so a result that
        // arrives later cannot pop the back stack of a fragment that is gone.
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch {
            // Null means no bills have been loaded yet. Each non-null list replaces the adapter's
            // items completely.
            viewModel.userBillsState().filterNotNull().collect { bills ->
                adapter.setItems(bills.map { CarListItem.BillItem(ListItem.SavedBillItem(it)) })
            }
        }
        scope.launch {
            // Only true pops back. A false result leaves the picker open so the user can choose
            // again.
            viewModel.batchSuccessState().filterNotNull().collect { added ->
                if (added) findNavController().popBackStack()
            }
        }
        // The bills are requested only after both collectors have been launched.
        scope.launch { viewModel.intentChannel().send(BillIntent.UserBills) }
    }

    private fun addToCart(item: ListItem) {
        // Items that are not saved bills are ignored.
        val saved = (item as? ListItem.SavedBillItem)?.savedBill ?: return
        val bill = saved.bill
        // The bill id falls back to the phone number: a saved phone bill with no billId is sent
        // with its phone number in billId. The saved entry's own title wins over the bill's title.
        val request = BillCartRequest(
            id = saved.id,
            billId = bill?.billId ?: bill?.phoneNumber,
            type = bill?.type,
            title = saved.title ?: bill?.title,
        )
        // The send suspends, so it runs in the view's scope rather than on the click itself.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.intentChannel().send(BillIntent.AddToBatchPayment(request)) }
    }
}
