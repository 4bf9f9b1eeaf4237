/*
 * Shows the results of one stored inquiry, chosen by the inquiryId navigation argument, as a list
 * of fine, license or negative-score rows. setUp sends an id request into the shared view model's
 * states channel, then collects its summary flow and turns the inquiry into adapter items
 * according to its inquiryType. Tapping a row opens a reusable dialog whose two buttons either
 * navigate to a new car or motor inquiry or start a bill payment through the presenter. Amounts
 * are divided by 10 for display and multiplied by 10 again before payment.
 */
package ir.mimelin.android.ui.policeInquiryServices.inquiries

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bill.BillTransactionRequest
import callbacks.BackPressHandler
import dagger.hilt.android.AndroidEntryPoint
import dialogs.ListItemTypes
import app.inquiry.BillCategory
import app.inquiry.InquiryAdapter
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.information.CarItem
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.policeInquiryServices.viewModel.CarServicesViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.yield
import navargs.InquiriesDetailsFragmentArgs
import navargs.InquiriesDetailsFragmentDirections
import navargs.WebViewArgs
import org.jetbrains.anko.verticalLayout
import api.bill.BillPaymentHelper
import presenter.CharityPresenter
import inquiry.InquiryRequest
import splitties.views.inflate
import splitties.views.dsl.recyclerview.R as RecyclerViewR

/**
 * Hilt generates Hilt_InquiriesDetailsFragment as a subclass of BaseFragment, and this class
 * extends that generated class, so injection runs before the fragment's own code.
 */
@AndroidEntryPoint(BaseFragment::class)
class InquiriesDetailsFragment : Hilt_InquiriesDetailsFragment(), BackPressHandler {

    /**
     * Scoped to the activity, so summary may already hold a value left by another screen when
     * collection starts.
     */
    private val viewModel: CarServicesViewModel by activityViewModels()

    /**
     * Attached to this fragment in setUp and used only for payBill.
     */
    @Inject
    lateinit var mPresenter: CharityPresenter

    private lateinit var recyclerView: RecyclerView
    /**
     * Created on first access, which happens in onCreateView. The first callback opens the payment
     * dialog for a tapped row, and the trailing one opens a URL string in the in-app web view.
     */
    private val adapter by lazy {
        InquiryAdapter(mutableListOf(), { item ->
            mDialog.setButtonTexts(requireContext().getString(R.string.pay_fines), requireContext().getString(R.string.pay_fines_warning), requireContext().getString(R.string.reinquiry), requireContext().getString(R.string.pay))
            mDialog.setSelectedItem(item)
            mDialog.show()
        }) {
            showDetails(it, true)
        }
    }
    /**
     * Assigned only at the end of setUp. A row tap before then would throw on this lateinit.
     */
    private lateinit var mDialog: ListItemTypes

    /**
     * Holds the summary collector so that a later setUp or onDestroyView can cancel it.
     */
    private var inquiryJob: Job? = null

    private val mArgs: InquiriesDetailsFragmentArgs by navArgs()

    /**
     * Needs recyclerView, which onCreateView inflates. Calling this first would throw on the
     * lateinit.
     */
    override fun setUp(view: View) {
        mPresenter.attachView(this)
        viewModel.bindView(this)
        adapter.setRecyclerView(recyclerView)
        // Suspends until the fragment is resumed, then asks the view model to load this inquiry.
        lifecycleScope.launchWhenResumed { viewModel.states.send(InquiryRequest.InquiryIdRequest(mArgs.inquiryId)) }
        // Cancels any earlier collector, so repeated setUp calls never leave two collectors
        // updating the list.
        inquiryJob?.cancel()
        inquiryJob = lifecycleScope.launchWhenResumed {
            // Suspends once before collecting, so other coroutines queued on the same dispatcher
            // can run first.
            yield()
            viewModel.summary.collectLatest { data ->
                val inquiry = data?.transactions?.info?.inquiry
                val inquiryType = inquiry?.inquiryType
                // A null summary, inquiry or type leaves the current list unchanged. A type that
                // matches no branch below sends an empty list and clears it.
                if (inquiry != null && inquiryType != null) {
                    val adapterItems = mutableListOf<InquiryAdapter.InquiryItem>()
                    when (inquiryType) {
                        Transaction.Inquiry.InquiryType.NegativeScore.type -> {
                            adapterItems.add(InquiryAdapter.InquiryItem.LicenseItem(
                                getString(R.string.negative_score_certificate), "", inquiry.rule
                                        ?: "", inquiry.extraInfo))
                        }
                        Transaction.Inquiry.InquiryType.LicenseStatus.type -> {
                            inquiry.licenses?.forEach {
                                // Each license becomes one person row holding the full name and
                                // its date.
                                adapterItems.add(InquiryAdapter.InquiryItem.PersonItem(it.firstName + " " + it.lastName,
                                        it.dateTime ?: "", extraInfo = it.extraInfo))
                            }

                        }
                        Transaction.Inquiry.InquiryType.CarFinesInquiryWithoutDetails.type -> {
                            // The amount is shown divided by 10. For example, 125000 is shown as
                            // "12500", and startPayment gets back 125000.
                            adapterItems.add(InquiryAdapter.InquiryItem.PlaqueFineItem(inquiry.plateNumber
                                    ?: "", "", inquiry.amount?.let { it.div(10) }.toString(), inquiry.extraInfo, billId = inquiry.billId
                                    ?: "", paymentId = inquiry.paymentId ?: "", inquiryId = mArgs.inquiryId, makeButtonVisible = true, isPaid = inquiry.payed
                                    ?: false))
                        }
                        Transaction.Inquiry.InquiryType.MotorFinesInquiryWithoutDetails.type -> {
                            adapterItems.add(InquiryAdapter.InquiryItem.PayablePlaqueItem(inquiry.plateNumber
                                    ?: "", "", inquiry.amount?.let { it.div(10) }.toString(), inquiry.extraInfo, billId = inquiry.billId
                                    ?: "", paymentId = inquiry.paymentId ?: "", inquiryId = mArgs.inquiryId, makeButtonVisible = true, isPaid = inquiry.payed
                                    ?: false))
                        }
                        // Each detail entry becomes its own payable row carrying its own billId
                        // and paymentId.
                        Transaction.Inquiry.InquiryType.CarFinesInquiryWithDetails.type -> {
                            inquiry.details?.forEach {
                                adapterItems.add(InquiryAdapter.InquiryItem.LocationFineItem(it.location ?: "",
                                        it.dateTime ?: "", it.amount?.let { amount -> amount.div(10).toString() }
                                        ?: "", it.extraInfo, billId = it.billId ?: "", paymentId = it.paymentId ?: "", inquiryId = mArgs.inquiryId, isPaid = it.payed
                                        ?: false))
                            }
                        }
                        Transaction.Inquiry.InquiryType.MotorFinesInquiryWithDetails.type -> {
                            inquiry.details?.forEach {
                                adapterItems.add(InquiryAdapter.InquiryItem.LocationFineItem(it.location ?: "",
                                        it.dateTime ?: "", it.amount?.let { amount -> amount.div(10).toString() }
                                        ?: "", it.extraInfo, billId = it.billId ?: "", paymentId = it.paymentId ?: "", inquiryId = mArgs.inquiryId, isPaid = it.payed
                                        ?: false))
                            }
                        }
                    }
                    // Replaces all rows at once. collectLatest cancels this block if a newer
                    // summary arrives, but it has no suspension point.
                    adapter.updateItems(adapterItems)
                }
            }
        }
        mDialog = ListItemTypes(requireContext()).apply {
            // The first handler starts a new inquiry with an empty CarItem. Location and plaque
            // fine rows go to the car inquiry screen, and the payable rows go to the motor inquiry
            // screen.
            setButtonsListener({ item ->
                when (item) {
                    is InquiryAdapter.InquiryItem.LocationFineItem -> {
                        findNavController().navigate(InquiriesDetailsFragmentDirections.actionInquiriesDetailsFragmentToInquiryFragment(CarItem()))
                    }
                    is InquiryAdapter.InquiryItem.PlaqueFineItem -> {
                        findNavController().navigate(InquiriesDetailsFragmentDirections.actionInquiriesDetailsFragmentToInquiryFragment(CarItem()))
                    }
                    is InquiryAdapter.InquiryItem.PayableLocationItem -> {
                        findNavController().navigate(InquiriesDetailsFragmentDirections.actionInquiriesDetailsFragmentToMotorInquiryFragment(CarItem()))
                    }
                    is InquiryAdapter.InquiryItem.PayablePlaqueItem -> {
                        findNavController().navigate(InquiriesDetailsFragmentDirections.actionInquiriesDetailsFragmentToMotorInquiryFragment(CarItem()))
                    }
                    else -> {}
                }
                // Runs for every item, so the dialog closes even for row types handled by no
                // branch.
                dismiss()
            }, { item ->

                when (item) {
                    is InquiryAdapter.InquiryItem.LocationFineItem -> {
                        // The shown price is parsed back and multiplied by 10. For example,
                        // "12500" gives 125000. Text that does not parse gives 0.
                        startPayment(item.finesPrice.toIntOrNull()?.times(10) ?: 0, item.billId, item.paymentId, BillCategory.CarFines.typeId)
                    }
                    is InquiryAdapter.InquiryItem.PlaqueFineItem -> {
                        startPayment(item.finesPrice.toIntOrNull()?.times(10) ?: 0, item.billId, item.paymentId, BillCategory.CarFines.typeId)
                    }
                    is InquiryAdapter.InquiryItem.PayableLocationItem -> {
                        // Payable rows are billed under the motor fines category, and the other
                        // two row types under car fines.
                        startPayment(item.finesPrice.toIntOrNull()?.times(10) ?: 0, item.billId, item.paymentId, BillCategory.MotorFines.typeId)
                    }
                    is InquiryAdapter.InquiryItem.PayablePlaqueItem -> {
                        startPayment(item.finesPrice.toIntOrNull()?.times(10) ?: 0, item.billId, item.paymentId, BillCategory.MotorFines.typeId)
                    }
                    else -> {}
                }

                dismiss()
            })
        }
    }

    /** Opens a fine's record page (such as its photo) in the car services' web page when [inApp]. */
    private fun showDetails(url: String, inApp: Boolean) =
        if (inApp) findNavController().navigate(R.id.carServicesWebViewFragment, WebViewArgs(url).toBundle()) else openUrl(url, false)

    /**
     * Takes the price in rial and fills both fields of the bill info: toman is rial divided by 10,
     * so 125000 becomes 12500. The barcode is left empty because billId and paymentId identify the
     * bill.
     */
    private fun startPayment(priceRial: Int, billId: String, paymentId: String, typeId: Int) {
        val billInfo = BillPaymentHelper.BillInfo().apply {
            setBarcode("")
            setCategoryId(typeId)
            setPriceToman(priceRial.div(10).toString())
            setPriceRial(priceRial.toString())
        }
        // uniqueId ties the payment transaction to the inquiry that produced the bill.
        val billTransactionRequest = BillTransactionRequest(billId, paymentId, priceRial.toString(), uniqueId = mArgs.inquiryId)
        mPresenter.payBill(billTransactionRequest, billInfo)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Kept in a field so that setUp can hand it to the adapter.
        recyclerView = requireContext().inflate<RecyclerView>(RecyclerViewR.layout.recyclerview_with_scrollbars).apply {
            layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
            // Inside apply, a bare adapter would mean RecyclerView.adapter, so the label selects
            // the fragment's lazy adapter.
            adapter = this@InquiriesDetailsFragment.adapter
        }
        // Wraps the list in a vertical LinearLayout that it fills in both directions.
        return requireContext().verticalLayout {
            addView(recyclerView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops collecting summaries once the view is gone. setUp starts a new job for the next view.
        inquiryJob?.cancel()
    }
}
