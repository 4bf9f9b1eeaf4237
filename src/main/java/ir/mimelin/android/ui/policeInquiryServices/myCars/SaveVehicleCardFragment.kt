package ir.mimelin.android.ui.policeInquiryServices.myCars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.model.booking.Booking
import app.model.booking.InformationListResponse
import inquiry.InquiryRequest
import ir.mimelin.android.ui.policeInquiryServices.view.CarServicesBaseFragment
import ir.mimelin.android.ui.policeInquiryServices.viewModel.CarServicesViewModel
import ir.mimelin.android.widget.FragmentSaveVehicleCard
import kotlinx.coroutines.flow.collectLatest

/**
 * Saves a vehicle card (the car's name, VIN and card number) to the user's information, or edits
 * the saved one handed in as "vehicleCard"; the screen closes once it is saved.
 */
class SaveVehicleCardFragment : CarServicesBaseFragment() {

    private val viewModel: CarServicesViewModel by activityViewModels()
    private lateinit var layout: FragmentSaveVehicleCard

    @Suppress("DEPRECATION")
    private val card get() = arguments?.getSerializable("vehicleCard") as? VehicleCardModel ?: VehicleCardModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        layout = FragmentSaveVehicleCard(requireContext()) { hideKeyboard() }
        return layout
    }

    override fun setUp(view: View) {
        viewModel.attach(this)
        val card = card
        layout.setData(card)
        layout.setOnSaveBtnClickListener { request ->
            val car = Booking.Car(
                carCardNumber = request.billId,
                vinNumber = request.licensePlate,
                type = InformationListResponse.DocumentType.VEHICLE.type,
                title = request.name,
            )
            val booking = Booking(InformationListResponse.ItemType.CAR.type, card.id, car)
            lifecycleScope.launchWhenResumed { viewModel.states.send(InquiryRequest.CreditRequest(booking)) }
        }
        closeOnceSaved()
    }

    override fun onPause() {
        super.onPause()
        viewModel.refresh()
    }
}

/** Goes back once the view model reports the save (as the plate form does). */
internal fun CarServicesBaseFragment.closeOnceSaved() {
    val viewModel: CarServicesViewModel by activityViewModels()
    lifecycleScope.launchWhenResumed {
        viewModel.isLoading.collectLatest { if (it != null) mActivity.navigateBack() }
    }
}
