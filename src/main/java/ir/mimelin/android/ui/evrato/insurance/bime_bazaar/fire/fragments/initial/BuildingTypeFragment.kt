/*
 * Runs the building-type step of a multi-screen form. onCreateView builds the form view, seeded
 * with the view model's current request or an empty one. setUp then fills the form with options
 * from the view model while the fragment is resumed. Next sends the edited request to the view
 * model as an action and moves on to the cost step, and Previous pops the back stack. setUp reads
 * mLayout, so it must run after onCreateView has set it.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.fragments.initial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.ShopAnalytics
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.privotra.form.BuildingNavDirections
import app.privotra.form.PrivoTraForm
import app.privotra.form.PrivoTraFormFactory
import app.privotra.form.PrivoTraFormView
import app.insurance.fire.PrivoTraOfferRequest
import common.BackPressHandler
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.view.BaseFragment
import insurance.contract.InsuranceAction
import insurance.contract.InsuranceBaseContract
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.viewModel.PrivoTraViewModel
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint(BaseFragment::class)
class BuildingTypeFragment : Hilt_BuildingTypeFragment(), BackPressHandler {

    /**
     * Set only in onCreateView, and any access before that throws.
     */
    private lateinit var mLayout: PrivoTraFormView

    // Shared with the other steps of the form through the activity
    private val viewModel: InsuranceBaseContract by activityViewModels<PrivoTraViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Falls back to a fresh PrivoTraOfferRequest when the request flow holds null.
        mLayout = PrivoTraFormFactory.create(
            requireContext(),
            formDataType = PrivoTraForm.FormDataType.BuildingType,
            offerRequest = viewModel.observeRequests().value ?: PrivoTraOfferRequest()
        ) {
            hideKeyboard()
        }
        return mLayout.root
    }

    override fun setUp(view: View) {

        // collect data
        lifecycleScope.launchWhenResumed {
            // collectLatest drops work on an older options value when a newer one arrives, and
            // null values are skipped.
            viewModel.observeOptions().collectLatest {
                if (it != null) {
                    val list = it.buildingStructureTypes
                    // The structure-type list is applied only when present, but the offer data is
                    // applied for every non-null options value.
                    if (list != null) mLayout.setDataList(list)
                    mLayout.setOfferData(it)
                }
            }
        }

        mLayout.setNavigationListeners(
            onNextClickListener = { offerRequest ->
                ShopAnalytics.trackPrivoTraNextLevel12()
                lifecycleScope.launchWhenResumed {
                    // send suspends, so it runs in its own coroutine, and navigation below does
                    // not wait for it to finish.
                    viewModel.observeActions().send(InsuranceAction.PrivoTraRequest(offerRequest))
                }
                findNavController().navigate(
                    BuildingNavDirections.actionBuildingTypeFragmentToBuildingCostFragment()
                )
            },
            onPreviousClickListener = {
                ShopAnalytics.trackPrivoTraPreviousLevel12()
                findNavController().popBackStack()
            }
        )
    }

}
