/*
 * Shows the estate-type step of the fire insurance form. onCreateView builds the form view, and
 * setUp then fills it from the activity-shared view model's options. On "next", the filled request
 * goes to the view model and the app moves to the building-type step; "previous" closes the
 * activity.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.fragments.initial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.view.BaseFragment
import app.privotra.form.EstateNavDirections
import app.privotra.form.PrivoTraForm
import app.privotra.form.PrivoTraFormView
import fireform.PrivoTraFormViewFactory
import app.insurance.fire.PrivoTraOfferRequest
import analytics.ShopAnalytics
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.PrivoTraActivity
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.viewModel.PrivoTraViewModel
import insurance.contract.InsuranceAction
import insurance.contract.InsuranceBaseContract
import kotlinx.coroutines.flow.collectLatest
import backpress.BackPressHandler

@AndroidEntryPoint(BaseFragment::class)
class EstateTypeFragment : Hilt_EstateTypeFragment(), BackPressHandler {
    /**
     * Assigned only in onCreateView; setUp reads it, so setUp must run after onCreateView or
     * lateinit throws.
     */
    private lateinit var layout: PrivoTraFormView
    /**
     * Activity-scoped, so later form steps share this same instance and its request state.
     */
    private val viewModel: InsuranceBaseContract by activityViewModels<PrivoTraViewModel>()

    override fun setUp(view: View) = viewModel.run {
        lifecycleScope.launchWhenResumed {
            // collectLatest drops unfinished handling when a newer options value arrives; null
            // values are ignored.
            observeOptions().collectLatest { response ->
                response?.let { data ->
                    data.buildingTypes?.let { types ->
                        layout.setDataList(types)
                    }
                    // Runs even when buildingTypes is null, in which case the list is left
                    // unchanged.
                    layout.setOfferData(data)
                }
            }
        }

        layout.setNavigationListeners(
            onNextClickListener = { request ->
                ShopAnalytics.trackPrivoTraNextLevel11()
                lifecycleScope.launchWhenResumed {
                    observeActions().send(InsuranceAction.PrivoTraRequest(request))
                }

                findNavController().navigate(EstateNavDirections.actionEstateTypeFragmentToBuildingTypeFragment())
            },
            onPreviousClickListener = {
                (requireActivity() as PrivoTraActivity).finish()
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        layout = PrivoTraFormViewFactory.create(
            context = requireContext(),
            dataType = PrivoTraForm.FormDataType.EstateType,
            requestSetModel = viewModel.observeRequests().value ?: PrivoTraOfferRequest(),
            setupToolbar = { hideKeyboard() }
        )


        return layout.root
    }
}
