/*
 * Shows the building-cost step of a multi-step form and moves the user on from it. onCreateView
 * builds the form view from the current request in the shared view model, or from an empty request
 * if none exists yet. setUp then feeds option updates from the view model into the form and wires
 * its next and back listeners. setUp reads mLayout, so it must run after onCreateView has assigned
 * it.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.fragments.initial

import analytics.ShopAnalytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.privotra.form.PrivoTraForm
import app.privotra.form.PrivoTraFormFactory
import app.privotra.form.PrivoTraFormView
import app.privotra.form.PrivoTraNavDirections
import app.insurance.fire.PrivoTraOfferRequest
import backpress.BackPressHandler
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.view.BaseFragment
import insurance.contract.InsuranceAction
import insurance.contract.InsuranceBaseContract
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.viewModel.PrivoTraViewModel
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint(BaseFragment::class)
class BuildingCostFragment : Hilt_BuildingCostFragment(), BackPressHandler {

    private lateinit var mLayout: PrivoTraFormView
    /**
     * activityViewModels scopes the PrivoTraViewModel to the host activity, so fragments of that
     * activity share one instance and its requests and options.
     */
    private val viewModel: InsuranceBaseContract by activityViewModels<PrivoTraViewModel>()

    override fun setUp(view: View) {
        viewModel.setBackPressHandler(this)
        lifecycleScope.launchWhenResumed {
            // collectLatest cancels handling of an older emission when a newer one arrives, so
            // only the latest options are applied.
            viewModel.observeOptions().collectLatest {
                // Null emissions are skipped, so the form keeps the offer data it already shows.
                if (it != null)
                    mLayout.setOfferData(it)
            }
        }
        // First listener moves to the next step, second goes back.
        mLayout.setNavigationListeners({ offer ->
            ShopAnalytics.instance.trackPrivoTraNextLevel13()
            // send suspends, so it runs in a coroutine; the navigation below does not wait for it.
            lifecycleScope.launchWhenResumed {
                viewModel.observeActions().send(InsuranceAction.PrivoTraRequest(offer))
            }
            // If isPrivoTraIntend is true, the furniture cost step comes next. Otherwise the
            // flow skips straight to the offers list.
            if (offer.isPrivoTraIntend) {
                findNavController().navigate(PrivoTraNavDirections.actionBuildingCostFragmentToFurnitureCostFragment())
            } else {
                findNavController().navigate(PrivoTraNavDirections.actionBuildingCostFragmentToInsuranceOffersListFragment())
            }
        }, {
            ShopAnalytics.instance.trackPrivoTraPreviousLevel13()
            // Returns to the previous back-stack destination without sending the offer.
            findNavController().popBackStack()
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        mLayout = PrivoTraFormFactory.create(
            context = requireContext(),
            formDataType = PrivoTraForm.FormDataType.BuildingCost,
            offerRequest = viewModel.observeRequests().value ?: PrivoTraOfferRequest()
        ) {
            hideKeyboard()
        }

        return mLayout.root
    }
}
