/*
 * Shows the individual-data step of an insurance form, backed by a view model shared at activity
 * scope. onCreateView builds the form prefilled from the view model's current request state. setUp
 * then attaches the fragment and wires the form's buttons: next sends the filled form as an action
 * and moves to the address step, while previous sends a cancel action and pops back. mLayout must
 * be assigned in onCreateView before setUp reads it.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.fragments.complementary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import analytics.ShopAnalytics
import base.BackPressHandler
import insurance.contract.InsuranceAction
import insurance.contract.InsuranceListView
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.view.BaseFragment
import app.ui.form.PersonalDataForm as Form
import app.ui.form.FormView
import form.IndividualDataFragmentDirections
import form.createFormView
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.viewModel.PrivoTraViewModel

@AndroidEntryPoint(BaseFragment::class)
class IndividualDataFragment : Hilt_IndividualDataFragment(), BackPressHandler {
    /**
     * Activity-scoped, so other fragments hosted by the same activity share this instance and its
     * request state.
     */
    private val viewModel: InsuranceListView by activityViewModels<PrivoTraViewModel>()

    lateinit var mLayout: FormView

    override fun setUp(view: View) {
        viewModel.attachView(this)
        mLayout.setNavigationListeners(
                onNextClickListener = { formView ->
                    ShopAnalytics.trackPrivoTraNextLevel21()
                    this.lifecycleScope.launchWhenResumed {
                        // The suspending send runs in a coroutine that starts once the fragment is
                        // resumed, and the navigation below does not wait for it.
                        viewModel.observeActions().send(InsuranceAction.OtherRequest(formView))
                    }

                    findNavController().navigate(IndividualDataFragmentDirections.actionIndividualDataFragmentToAddressDataFragment())
                },
                onPreviousClickListener = {
                    this.lifecycleScope.launchWhenResumed {
                        viewModel.observeActions().send(InsuranceAction.Cancel)
                    }
                    findNavController().popBackStack()
                }
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The form's back button is routed to the fragment's back handling
        mLayout = createFormView(
                context = this.requireContext(),
                dataType = Form.DataType.INDIVIDUAL_DATA,
                formObject = viewModel.observeRequestState().value
        ) { hideKeyboard() }
        return mLayout.root
    }
}
