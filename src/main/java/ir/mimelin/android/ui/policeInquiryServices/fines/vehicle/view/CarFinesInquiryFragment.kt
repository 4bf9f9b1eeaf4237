/*
 * Builds a car-fines inquiry screen from a binding factory and sends its form actions as intents
 * to a view model shared across the activity. Fine items arrive through the view model's markup
 * flow, are cached in the cars list and shown in a bottom sheet. The inquiry callback reads the
 * same list to decide between reopening the sheet and starting a new search. Layout must be
 * assigned in onCreateView before setUp runs, since setUp binds into it.
 */
package ir.mimelin.android.ui.policeInquiryServices.fines.vehicle.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import carfines.CarFinesBinding
import carfines.CarFinesBindingFactory
import carfines.CarFinesInquiryFragmentArgs
import carservices.CarFinesIntent
import common.BackPressHandler
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.view.BaseFragment
import inquiry.InquiryRequest
import ir.mimelin.android.R
import ir.mimelin.android.ui.policeInquiryServices.viewModel.CarServicesViewModel
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import kotlinx.coroutines.flow.collectLatest
import markup.ApiResponse.FineItem

@AndroidEntryPoint(BaseFragment::class)
class CarFinesInquiryFragment : Hilt_CarFinesInquiryFragment(), BackPressHandler {
    lateinit var layout: CarFinesBinding
    /**
     * Scoped to the activity, so intents and emitted results are shared with other fragments of
     * that activity and outlive this fragment's view.
     */
    private val viewModel by activityViewModels<CarServicesViewModel>()
    /**
     * Replaced wholesale on each markup emission; an empty emission clears it, so the next inquiry
     * searches again.
     */
    val cars = ArrayList<FineItem>()
    private val navArgs by navArgs<CarFinesInquiryFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        layout = CarFinesBindingFactory.create(
            context = requireContext(),
            onBack = { onBackClicked() },
            onSubmit = { request: InquiryRequest ->
                lifecycleScope.launchWhenResumed {
                    viewModel.intentFlow.send(CarFinesIntent.FetchAccount(request))
                }
            },
            onInputFocus = { showKeyboard(it) },
            onInquiry = {
                when (cars.isNotEmpty()) {
                    true -> showSheet()
                    else -> lifecycleScope.launchWhenResumed {
                        viewModel.intentFlow.send(CarFinesIntent.Search("carFinesInquiry"))
                    }
                }
            }
        )
        return layout.root
    }

    override fun setUp(view: View) {
        with(viewModel) {
            attachView(this@CarFinesInquiryFragment)
            // The car argument is optional; when null the form is left unfilled.
            navArgs.car?.let(layout::bind)
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                markupFlow.collectLatest {
                    this@CarFinesInquiryFragment.cars.clear()
                    this@CarFinesInquiryFragment.cars.addAll(it)
                    // An empty emission shows no sheet.
                    if (this@CarFinesInquiryFragment.cars.isNotEmpty()) showSheet()
                }
            }
        }
    }


    /** The form is done with the keyboard. */
    private fun onBackClicked() = hideKeyboard()

    private fun showSheet() {
        // Each call builds a new sheet from the current cars list.
        MarkupBottomSheet(requireContext())
            .setTitle(getString(R.string.inquiry_car_fines))
            .setItems(cars)
            .show()
    }
}
