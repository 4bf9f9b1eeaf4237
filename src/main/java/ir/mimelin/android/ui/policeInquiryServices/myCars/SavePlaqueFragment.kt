/*
 * Shows a plate entry form for a vehicle item passed in through navigation arguments and turns a
 * submitted form into a booking request. The form is built in onCreateView and kept in mLayout,
 * which setUp then fills from the passed item and wires to a submit handler, so setUp must run
 * after onCreateView. Submitting a car or motorcycle plate builds a Booking and sends a credit
 * request into the view model's states channel, while other document types are ignored. When
 * isLoading emits a non-null value, the fragment navigates back, and each pause asks the view
 * model to refresh.
 */
package ir.mimelin.android.ui.policeInquiryServices.myCars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import args.SavePlaqueFragmentArgs
import app.model.booking.Booking
import app.model.booking.InformationListResponse
import android.widget.EditText
import dagger.hilt.android.AndroidEntryPoint
import handler.BackPressHandler
import inquiry.InquiryRequest
import inquiry.InquiryViewModel
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.BaseFragment
import ir.mimelin.android.ui.policeInquiryServices.view.CarServicesActivity
import ir.mimelin.android.ui.policeInquiryServices.viewModel.CarServicesViewModel
import kotlinx.coroutines.flow.collectLatest
import app.shop.ui.CarFormScreen
import ui.createPlateForm

@AndroidEntryPoint(BaseFragment::class)
class SavePlaqueFragment : Hilt_SavePlaqueFragment(), BackPressHandler {

    /**
     * Scoped to the activity rather than this fragment, so its states channel and loading flow
     * outlive this screen.
     */
    private val viewModel: InquiryViewModel by activityViewModels<CarServicesViewModel>()

    private lateinit var mLayout: CarFormScreen

    private val navArgs: SavePlaqueFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The car form is shown unless the saved item has only a motorcycle plate
        val isVehicle = navArgs.carItem?.car?.carPlateNumber != null || navArgs.carItem?.car?.motorPlateNumber == null
        mLayout = createPlateForm(
                context = requireContext(),
                isPersonalVehicle = isVehicle,
                personalVehicleListener = { onCarCardClick() },
                commercialVehicleListener = { onFieldClick(it) })
        return mLayout.root
    }

    override fun setUp(view: View) {
        viewModel.setBackPressHandler(this)
        navArgs.carItem?.let { item ->
            mLayout.bindCarItem(item)
            // A non-null id marks an already saved item, so the title reads as editing; otherwise
            // it reads as a new save.
            if (item.id != null) (requireActivity() as CarServicesActivity).setToolbarTitle(getString(R.string.edit_plaque))
            else (requireActivity() as CarServicesActivity).setToolbarTitle(getString(R.string.save_plaque))
        }

        mLayout.setSubmitListener { vehicleType, plaqueNumber, vehicleName ->
            InformationListResponse.DocumentType.valueOf(vehicleType).apply {
                when (this) {
                    InformationListResponse.DocumentType.CARPLATENUMBER -> {
                        // sourceId carries the passed item's id, which is null when a new plate is
                        // being saved.
                        val booking = Booking(
                                productType = InformationListResponse.ItemType.CAR.type,
                                sourceId = navArgs.carItem?.id,
                                car = Booking.Car(carPlateNumberType = InformationListResponse.DocumentType.CARPLATENUMBER.type, carModel = vehicleName, carPlateNumber = plaqueNumber))
                        // Sending to the channel can suspend, so it runs in a coroutine that waits
                        // until the fragment is resumed.
                        lifecycleScope.launchWhenResumed {
                            viewModel.states.send(InquiryRequest.CreditRequest(booking))
                        }
                    }
                    // Same as the car branch, except the plate goes into motorPlateNumber with the
                    // motorcycle plate type.
                    InformationListResponse.DocumentType.MOTORPLATENUMBER -> {
                        val booking = Booking(
                                productType = InformationListResponse.ItemType.CAR.type,
                                sourceId = navArgs.carItem?.id,
                                car = Booking.Car(carPlateNumberType = InformationListResponse.DocumentType.MOTORPLATENUMBER.type, carModel = vehicleName, motorPlateNumber = plaqueNumber))
                        lifecycleScope.launchWhenResumed {
                            viewModel.states.send(InquiryRequest.CreditRequest(booking))
                        }
                    }
                    else -> {}
                }
            }
        }
        lifecycleScope.launchWhenResumed {
            // collectLatest drops unfinished handling when a newer value arrives; any non-null
            // value ends this screen.
            viewModel.isLoading.collectLatest {
                if (it != null)
                    (requireActivity() as CarServicesActivity).navigateBack()
            }
        }
    }

    /** The plate form is done with the keyboard. */
    private fun onCarCardClick() = hideKeyboard()

    /** A plate input took focus. */
    private fun onFieldClick(input: EditText) = showKeyboard(input)

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including the one that follows the navigate-back above.
        viewModel.refresh()
    }

}
