/*
 * Lists the user's past inquiries in a view built in code, fed by the activity-wide car services
 * view model. setUp first attaches the fragment to the view model, then asks for a reload by
 * sending a ClearRequest, then collects the view model's items. Each non-null list is shown as
 * transaction rows, and the chip is picked from the first entry's type. A tapped row opens the
 * details destination, and pulling the list sends the same reload request again.
 */
package ir.mimelin.android.ui.policeInquiryServices.inquiries

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.inquiry.InquiryAdapter.InquiryItem
import app.inquiry.ui.InquiryContract
import app.inquiry.ui.InquiryView
import app.inquiry.ui.createInquiryView
import inquiry.InquiryRequest
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.policeInquiryServices.view.CarServicesBaseFragment
import ir.mimelin.android.ui.policeInquiryServices.viewModel.CarServicesViewModel
import kotlinx.coroutines.flow.collectLatest
import navargs.InquiriesDetailsFragmentArgs

/**
 * The user's past police inquiries, filtered by kind with the list's chips (the newest one's kind
 * first); pulling the list reloads it and a tapped inquiry opens its details.
 */
class InquiriesFragment : CarServicesBaseFragment() {

    private val viewModel: CarServicesViewModel by activityViewModels()
    private lateinit var layout: InquiryContract

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        layout = requireContext().createInquiryView(
            onShowDetailsListener = { item, _ ->
                item.data.inquiryId?.let {
                    // Rows without an inquiryId are not opened; a missing type is passed to the
                    // details screen as an empty string.
                    findNavController().navigate(
                        R.id.inquiriesDetailsFragment,
                        InquiriesDetailsFragmentArgs(it, item.data.type.orEmpty()).toBundle(),
                    )
                }
            },
            refreshListener = { reload() },
            detailsClickListener = null,
        )
        return layout.root
    }

    override fun setUp(view: View) {
        viewModel.attach(this)
        reload()
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // collectLatest drops a list still being shown when a newer one arrives; a null
            // emission leaves the current rows as they are.
            viewModel.items.collectLatest { list ->
                list?.let { layout.showInquiries(it.map(InquiryItem::TransactionItem), chipOf(it.firstOrNull()?.type)) }
            }
        }
    }

    /** The chip that shows inquiries of [type] (the newest one's kind is shown first; none: the first chip). */
    private fun chipOf(type: String?) = when {
        // An empty list has no first entry, so it gets the negative-score chip.
        type == null -> Transaction.Inquiry.InquiryType.NegativeScore.type
        // Any type that begins with a fine filter's type maps to that filter itself, so every
        // sub-kind of those fines selects one chip.
        type.startsWith(InquiryView.FineFilter.CarFines.type) -> InquiryView.FineFilter.CarFines.type
        type.startsWith(InquiryView.FineFilter.MotorFines.type) -> InquiryView.FineFilter.MotorFines.type
        else -> type
    }

    private fun reload() {
        // This uses the fragment's own scope, not the view's, and the send waits until the
        // fragment is resumed.
        lifecycleScope.launchWhenResumed { viewModel.states.send(InquiryRequest.ClearRequest) }
    }
}
