/*
 * Shows the building-furniture-cost step of a fire insurance form and connects it to a view model
 * shared across the activity. onCreateView builds the form view from the request already held by
 * the view model. setUp then shows each non-null offer the view model emits and wires the next and
 * previous buttons. setUp reads mLayout, so it depends on onCreateView having run first.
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
import kotlinx.coroutines.flow.collectLatest

import analytics.ShopAnalytics

import app.privotra.form.PrivoTraForm
import form.FireInsuranceFormFactory
import app.privotra.form.PrivoTraFormView
import app.privotra.form.FurnitureNavDirections

import app.insurance.fire.PrivoTraOfferRequest

import insurance.contract.InsuranceAction
import insurance.contract.InsuranceBaseContract

import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.viewModel.PrivoTraViewModel

import callbacks.BackPressHandler

@AndroidEntryPoint(BaseFragment::class)
class FurnitureCostFragment : Hilt_FurnitureCostFragment(), BackPressHandler {

    /**
     * Scoped to the activity, so every fragment in that activity gets the same view model instance
     * and its request and offer state.
     */
    private val viewModel: InsuranceBaseContract by activityViewModels<PrivoTraViewModel>()
    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLayout: PrivoTraFormView

    override fun setUp(view: View) {
        viewModel.attachView(this)

        // Collection pauses while the fragment is not resumed, and collectLatest drops the
        // handling of an older offer when a newer one arrives.
        lifecycleScope.launchWhenResumed {
            viewModel.observeOptions().collectLatest {
                it?.let { offer -> mLayout.setOfferData(offer) }
            }
        }

        mLayout.setNavigationListeners(
            onNextClickListener = { request ->
                ShopAnalytics.trackPrivoTraNextLevel14()
                lifecycleScope.launchWhenResumed {
                    // The send runs in its own coroutine, so navigation below happens at once
                    // without waiting for the action to be delivered.
                    viewModel.observeActions()
                        .send(InsuranceAction.PrivoTraRequest(request))
                }
                findNavController().navigate(FurnitureNavDirections.action())
            }, onPreviousClickListener = {
                ShopAnalytics.trackPrivoTraPreviousLevel14()
                findNavController().popBackStack()
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Starts from the request already held by the view model, or an empty one
        mLayout = FireInsuranceFormFactory.create(
            requireContext(),
            PrivoTraForm.FormDataType.BuildingFurnitureCost,
            viewModel.observeRequests().value ?: PrivoTraOfferRequest(),
            ::hideKeyboard
        )
        // The form's root becomes the fragment's view.
        return mLayout.root
    }
}
