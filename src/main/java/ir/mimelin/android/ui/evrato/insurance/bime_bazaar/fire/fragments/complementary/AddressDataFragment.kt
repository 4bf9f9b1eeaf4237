/*
 * Shows the address step of a purchase form, backed by a view model shared across the activity.
 * onCreateView builds the form from the view model's current request and stores it for setUp to
 * wire up. Next sends the form data to the view model and opens the purchase details, while
 * Previous pops the back stack. setUp also requests a retry and passes each non-null list from
 * observeCompanies to the form.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.fragments.complementary

import analytics.ShopAnalytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import base.BackPressHandler
import insurance.contract.InsuranceAction
import insurance.contract.InsuranceListView
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.view.BaseFragment
import form.AddressDataFragmentDirections
import app.ui.form.FormView
import form.FormViewFactory
import app.ui.form.PersonalDataForm
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.viewModel.PrivoTraViewModel
import app.insurance.fire.PrivoTraPurchaseRequest

@AndroidEntryPoint(BaseFragment::class)
class AddressDataFragment : Hilt_AddressDataFragment(), BackPressHandler{
    private val viewModelLazy by activityViewModels<PrivoTraViewModel>()
    /**
     * Assigned in onCreateView, and setUp reads it, so setUp must not run before the view is
     * created.
     */
    private lateinit var mLayout : FormView

    /**
     * Throws a ClassCastException if the view model does not implement InsuranceListView.
     */
    private val viewModel : InsuranceListView
        get(){
            return viewModelLazy as InsuranceListView
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
       // The current request state must already be a PrivoTraPurchaseRequest, or the cast
       // throws while the view is being built.
       return FormViewFactory
           .create(requireContext(), PersonalDataForm.DataType.ADDRESS_DATA, viewModel.observeRequestState().value as PrivoTraPurchaseRequest){
               hideKeyboard()
           }.also {
               mLayout = it
           }.root
    }

    override fun setUp(view: View) {
        viewModel.attachView(this)

        mLayout.setNavigationListeners(onNextClickListener = {
            ShopAnalytics.trackPrivoTraNextLevel22()

            lifecycleScope.launchWhenResumed {
                // The form's value from the click callback is sent from a coroutine that waits
                // until the fragment is resumed.
                viewModel.observeActions().send(InsuranceAction.OtherRequest(it))
            }

            findNavController()
                .navigate(
                    AddressDataFragmentDirections.actionAddressDataFragmentToFirePurchaseDetails()
                )
        }, onPreviousClickListener = {
            ShopAnalytics.trackPrivoTraPreviousLevel22()

            findNavController().popBackStack()
        })


        // ask the view model to retry its loading
        lifecycleScope.launchWhenCreated {
            viewModel.observeActions().send(InsuranceAction.Retry)
        }

        lifecycleScope.launchWhenResumed {
            // Null emissions are skipped, so the form is only given loaded lists.
            viewModel.observeCompanies().collect { cityList ->
                if(cityList != null){
                    mLayout.onCitiesLoaded(cityList)
                }
            }
        }
    }

}
