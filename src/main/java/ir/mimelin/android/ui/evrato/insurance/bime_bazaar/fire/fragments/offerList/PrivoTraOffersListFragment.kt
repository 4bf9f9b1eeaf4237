/*
 * Shows a list of fire insurance offers with coverage filter chips. It drives a view model shared
 * across the activity by sending actions into its channel. The current request is sent once on
 * creation. Changing the chips resends that request with the chosen extra coverages, and tapping
 * an offer records it and requests that offer's company. When the view model's intent flow emits
 * true, the fragment builds a summary from the recorded offer and shows it in a dialog whose
 * accept button navigates onward.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.fragments.offerList

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.view.BaseFragment
import app.ui.base.BackPressHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.viewModel.PrivoTraViewModel
import app.ui.dialog.ItemListDialog
import app.ui.filter.ChipFilterView
import app.ui.filter.PrivoTraOffersListFragmentDirections
import app.ui.filter.createChipFilterView
import app.insurance.fire.PrivoTraOfferRequest
import app.insurance.fire.PrivoTraOfferResponse
import app.terms.ListItem
import analytics.PriceFormatter
import analytics.ShopAnalytics
import insurance.contract.InsuranceAction

@AndroidEntryPoint(BaseFragment::class)
class PrivoTraOffersListFragment : Hilt_PrivoTraOffersListFragment(), BackPressHandler {

    /**
     * Scoped to the activity, so the stored request, offers and options are shared beyond this
     * fragment's lifetime.
     */
    private val viewModel: PrivoTraViewModel by activityViewModels()

    // Needed for listing Pre-purchase details:
    private var detailItems = arrayListOf<ListItem>()
    /**
     * Set by an offer tap and read by buildItems. While it is null, the dialog gets an empty list.
     */
    private var selectedOffer: PrivoTraOfferResponse.InsuranceOfferItem? = null

    private lateinit var mLayout: ChipFilterView
    private var collectJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.attachView(this)

        // Falls back to a fresh PrivoTraOfferRequest when the view model holds no request yet.
        lifecycleScope.launchWhenCreated {
            viewModel.observeActions().send(InsuranceAction.InsuranceRequest(viewModel.observeRequests().value ?: PrivoTraOfferRequest()))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mLayout = requireContext().createChipFilterView({ filterList ->
            lifecycleScope.launchWhenResumed {
                // apply changes the stored request in place. If the stored value is null, apply
                // returns null and a fresh request is sent without the chosen filters.
                viewModel.observeActions().send(InsuranceAction.InsuranceRequest(viewModel.observeRequests().value.apply { this?.extraCoverages = filterList } ?: PrivoTraOfferRequest()))
            }
        }, { v ->
            selectedOffer = v
            lifecycleScope.launchWhenResumed {
                // selectedOffer is updated even when companyUrlName is null, but then no company
                // request is sent.
                v.companyUrlName?.let { viewModel.observeActions().send(InsuranceAction.CompanyRequest(it)) }
            }
        })
        return mLayout.root
    }

    /**
     * Reads mLayout, so it must run after onCreateView has assigned it.
     */
    override fun setUp(view: View) {
        viewModel.observeOptions().value?.privoTraCoverages?.let { mLayout.showFilterChips(it) }
        lifecycleScope.launchWhenResumed {
            viewModel.observeOffers().collectLatest { it?.let { offers -> mLayout.showPurchases(offers) } }
        }

        // Only one observer of the pre-purchase state may run at a time
        collectJob?.cancel()
        collectJob = lifecycleScope.launchWhenResumed {
            if (isActive)
                viewModel.observePrivoTraIntend().collectLatest {
                    withContext(Dispatchers.Main) {
                        // A false emission is ignored and only true opens the dialog.
                        if (it) {
                            buildItems()
                            showDetailsDialog()
                        }
                    }
                }
        }
    }

    private fun buildItems() {
        // Clearing first keeps rows from piling up when the dialog is shown more than once.
        detailItems.clear()
        selectedOffer?.let {
            detailItems.add(ListItem.TitleItem(getString(R.string.insurance_details)))
            detailItems.add(ListItem.ValueItem(getString(R.string.insurance_company_name), viewModel.observeProducts().value?.companyFa ?: ""))
            detailItems.add(ListItem.ValueItem(getString(R.string.insurance_duration), getString(R.string.annually), true))
            detailItems.add(ListItem.TitleItem(getString(R.string.payment_details)))
            // Amounts are divided by 10 before formatting, so a discount of 50,000 shows as 5,000.
            // A null amount passes null to the formatter.
            detailItems.add(ListItem.ValueItem(getString(R.string.total_discount), PriceFormatter.format(it.discountAmount?.div(10)), needDivider = true))
            detailItems.add(ListItem.ValueItem(getString(R.string.amountـpayable), PriceFormatter.format(it.priceRial?.div(10)), needDivider = true))
        }
    }

    private fun showDetailsDialog() {
        ItemListDialog(requireContext())
            .apply {
                setItems(detailItems)
                show()
                // Accepting dismisses the dialog before navigating to the individual data screen.
                setOnAcceptListener {
                    dismiss()
                    findNavController().navigate(PrivoTraOffersListFragmentDirections.actionPrivoTraOfferToIndividualDataFragment())
                }
                // Tracked each time the dialog is shown, whether or not the user accepts.
                ShopAnalytics.trackPrivoTraPrePurchase()
            }
    }
}
