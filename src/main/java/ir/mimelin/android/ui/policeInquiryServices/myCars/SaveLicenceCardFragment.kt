/*
 * Shows a driving-licence card form, filled with the card passed in the arguments or with a fresh
 * model. Save turns the form's name and licence number into a car booking with the driving-licence
 * document type and sends it to the shared view model as a credit request. closeOnceSaved then
 * goes back as soon as the view model's loading flow emits a non-null value. Leaving the screen
 * always asks the view model to refresh.
 */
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
import ir.mimelin.android.widget.FragmentSaveLicenceCard

/**
 * Saves a driving-licence card (the owner's name and the licence number) to the user's
 * information, or edits the saved one handed in as "licenceCard"; the screen closes once it is
 * saved.
 */
class SaveLicenceCardFragment : CarServicesBaseFragment() {

    private val viewModel: CarServicesViewModel by activityViewModels()
    private lateinit var layout: FragmentSaveLicenceCard

    /**
     * Re-read on every access; a missing argument, or one of another type, yields a new
     * LicenceCardModel.
     */
    @Suppress("DEPRECATION")
    private val card get() = arguments?.getSerializable("licenceCard") as? LicenceCardModel ?: LicenceCardModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        layout = FragmentSaveLicenceCard(requireContext()) { hideKeyboard() }
        return layout
    }

    override fun setUp(view: View) {
        viewModel.attach(this)
        // Read once so the form and the save listener both use the same card instance.
        val card = card
        layout.setData(card)
        layout.setOnSaveBtnClickListener { request ->
            val car = Booking.Car(
                type = InformationListResponse.DocumentType.DRIVINGLICENCE.type,
                licenseNumber = request.licenseNumber,
                title = request.name,
            )
            // The booking carries the passed card's id, so saving an existing card targets that
            // card.
            val booking = Booking(InformationListResponse.ItemType.CAR.type, card.id, car)
            lifecycleScope.launchWhenResumed { viewModel.states.send(InquiryRequest.CreditRequest(booking)) }
        }
        // Every non-null loading value triggers the back navigation, not only one that marks a
        // finished save.
        closeOnceSaved()
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including the one caused by closing after a save.
        viewModel.refresh()
    }
}
