/*
 * Shows a fire insurance purchase summary in a bottom sheet, built from state held in a view model
 * shared across the activity. onCreateView must run first, because it creates the terms view that
 * setUp later fills. setUp attaches the fragment to the view model and wires next and previous
 * navigation. It then reads the current product, request and request-state values and flattens
 * them into title and value rows, which it submits to the view once. Next sends a Dismiss action
 * through the view model's action channel, and previous pops the navigation back stack.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.fragments.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.PriceFormatter
import analytics.ShopAnalytics
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import app.insurance.fire.PrivoTraPurchaseRequest
import fire.FireInsuranceRequest
import app.insurance.fire.PrePurchasePrivoTraResponse
import app.terms.ListItem
import app.terms.TermsScreen
import app.terms.createTermsView
import insurance.contract.InsuranceAction
import insurance.contract.InsuranceListView
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.viewModel.PrivoTraViewModel
import base.BackPressHandler

@AndroidEntryPoint(BaseBottomSheetLightDialog::class)
class FirePurchaseDetails : Hilt_FirePurchaseDetails(), BackPressHandler {

    private lateinit var purchaseDetails :TermsScreen
    private var items: ArrayList<ListItem> = arrayListOf()

    /**
     * Scoped to the activity, so values set by earlier steps in the same activity are readable
     * here.
     */
    private val viewModel: InsuranceListView by activityViewModels<PrivoTraViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        purchaseDetails = requireContext().createTermsView()
        return purchaseDetails.root
    }

    override fun setUp(view: View) {
        // Cleared first so that running setUp again does not append duplicate rows.
        items.clear()
        viewModel.attachView(this@FirePurchaseDetails)

        purchaseDetails.setNavigationListeners(
            onNextClickListener = {
                ShopAnalytics.trackPrivoTraOrder()
                lifecycleScope.launchWhenResumed {
                    // launchWhenResumed holds the send until the fragment is resumed.
                    viewModel.observeActions().send(InsuranceAction.Dismiss)
                }
            },
            onPreviousClickListener = {
                ShopAnalytics.trackPrivoTraPreviousLevel23()
                findNavController().popBackStack()
            }
        )

        // With no product value, nothing is added or submitted, and the view keeps whatever it
        // already shows.
        viewModel.observeProducts().value?.let { preLead ->
            preLead as PrePurchasePrivoTraResponse.PrivoTraData
            // item organizer
            items.add(ListItem.TitleItem(getString(R.string.building_details)))
            items.add(ListItem.ValueItem(getString(R.string.estate_type), preLead.buildingTypeFa ?: ""))
            items.add(ListItem.ValueItem(getString(R.string.building_type), preLead.structureTypeFa ?: ""))
            viewModel.observeRequests().value?.let { request ->
                request as FireInsuranceRequest
                // The per-square-metre price is divided by 10 before formatting, so 2,500,000 is
                // shown as 250,000.
                val squareMeterPrice =
                    PriceFormatter.format(request.priceRialPerSquare?.div(10))
                items.add(ListItem.ValueItem(getString(R.string.building_cost_), squareMeterPrice, needDivider = false, isPriceFormat = true))
                val furniture = request.propertiesValueRial?.toLong()
                // The furniture row is added only for a present, non-zero value.
                if (furniture != null && furniture != 0L){
                    items.add(ListItem.ValueItem(getString(R.string.furniture_cost_), PriceFormatter.format(furniture)))
                }
            }
            // The third argument is true only when there is no floor number, so its value depends
            // on whether a floor row follows.
            items.add(ListItem.ValueItem(getString(R.string.building_year), preLead.productionYear.toString(), (viewModel.observeRequestState().value as PrivoTraPurchaseRequest).floorNumber == null))
            // The floor row is added only when the request state has a floor number.
            viewModel.observeRequestState().value?.let {
                (it as PrivoTraPurchaseRequest).floorNumber?.let { floorNumber ->
                    items.add(ListItem.ValueItem(getString(R.string.floor_count),floorNumber.toInt().toString(), true))
                }
            }
            items.add(ListItem.TitleItem(getString(R.string.insurance_details)))
            items.add(ListItem.ValueItem(getString(R.string.insurance_company_name), preLead.companyFa ?: ""))
            items.add(ListItem.ValueItem(getString(R.string.insurance_duration), getString(R.string.annually)))
            // The payable amount is divided by 10 like the square-metre price, so 1,200,000
            // becomes 120,000.
            items.add(ListItem.ValueItem(getString(R.string.amountـpayable), PriceFormatter.format(preLead.priceRial?.div(10)),
                needDivider = true, isPriceFormat = true))
            purchaseDetails.submitItems(items)
        }
        // Clicking the linked span in the terms text opens a fixed terms page.
        purchaseDetails.setSpanClickListener { openUrl("https://shop.example/terms",true) }
    }
}
