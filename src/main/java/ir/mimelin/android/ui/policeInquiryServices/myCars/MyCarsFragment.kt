/*
 * Shows the user's saved plates, driving licences and vehicle cards as a list and lets the user
 * open inquiries, edit, add or delete them. setUp wires it all: it asks the shared view model to
 * refresh, collects its cars flow into list cards, and attaches click, edit and add listeners to
 * the layout. A tapped card is routed on its document type to a bottom-sheet menu built by
 * createListener, whose handler compares the tapped title against localized strings. Each deletion
 * goes through one reused confirm sheet and ends as a request sent through the view model's
 * states. layout is assigned in onCreateView and read throughout setUp.
 */
package ir.mimelin.android.ui.policeInquiryServices.myCars

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import base.BackPressHandler
import app.ui.sheet.ConfirmSheet
import confirm.createConfirmSheet
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.view.BaseFragment
import directions.MyCarsNavDirections
import inquiry.InquiryRequest
import inquiry.InquiryViewModel
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.information.CarItem
import ir.mimelin.android.ui.policeInquiryServices.view.CarServicesActivity
import ir.mimelin.android.ui.policeInquiryServices.viewModel.CarServicesViewModel
import ir.mimelin.android.widget.FragmentMyCars
import app.wallet.item.ListItem
import kotlinx.coroutines.flow.collectLatest
import menu.createListener
import recycler.CarListItem
import app.model.booking.InformationListResponse.DocumentType

/**
 * Fragment for the saved-documents screen that also takes part in back-press handling through
 * BackPressHandler.
 */
@AndroidEntryPoint(BaseFragment::class)
class MyCarsFragment : Hilt_MyCarsFragment(), BackPressHandler {

    companion object {}

    /**
     * Scoped to the hosting activity as a CarServicesViewModel, so other fragments in the same
     * activity share this instance and its cars data.
     */
    private val viewModel: InquiryViewModel by activityViewModels<CarServicesViewModel>()

    /**
     * Built in onCreateView; setUp and every listener read it, so it must be assigned before setUp
     * runs.
     */
    lateinit var layout: FragmentMyCars

    /**
     * Created once in setUp and reused by every delete confirmation.
     */
    private lateinit var confirmBottomSheet: ConfirmSheet

    override fun setUp(view: View) {
        viewModel.attach(this)
        confirmBottomSheet = createConfirmSheet(requireContext())

        // Runs once per view, when the view first reaches the resumed state, asking the view model to
        // reload the saved cars.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.states.send(InquiryRequest.RefreshRequest)
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // collectLatest drops a rebuild still in progress when a newer list arrives, and null
            // emissions are skipped. Each CarItem becomes one SavedCar card. For example, three
            // items give three cards, and an empty list still calls setData with no cards.
            viewModel.cars.collectLatest { it?.let { data ->
                val list = data.map { item -> CarListItem.SavedCar(ListItem.SavedVehicleItem(item)) }
                val cards = ArrayList<CarListItem>()
                cards.addAll(list)
                layout.setData(cards)
            } }
        }

        // Picks the options menu from the car's document type: both plate types share one menu. A
        // type matching none of the three cases, or a click on another kind of item, does nothing.
        layout.setItemClickListener { item ->
            if (item is ListItem.SavedVehicleItem) {
                val type = item.data?.car?.type

                if (type == DocumentType.CARPLATENUMBER.type ||
                    type == DocumentType.MOTORPLATENUMBER.type) {
                    showCarOptions(item)
                }

                else if (type == DocumentType.DRIVINGLICENCE.type) {
                    showLicenceOptions(item)
                }

                else if (type == DocumentType.VEHICLE.type) {

                    showVehicleOptions(item)
                }

            }
        }

        // Both plate types open the same save-plaque screen with the whole item. Licences and
        // vehicle cards get a reduced model instead. Note that VehicleCardModel takes the title
        // before the VIN, while LicenceCardModel takes the licence number before the title.
        layout.setEditClickListener { item ->
            if (item is ListItem.SavedVehicleItem) {
                val type = item.data?.car?.type

                if (type == DocumentType.CARPLATENUMBER.type) {
                    findNavController().navigate(MyCarsNavDirections.toSavePlaque(item.data))
                }

                else if (type == DocumentType.MOTORPLATENUMBER.type) {
                    findNavController().navigate(MyCarsNavDirections.toSavePlaque(item.data))
                }

                else if (type == DocumentType.DRIVINGLICENCE.type) {
                    findNavController().navigate(
                        MyCarsNavDirections.toLicenceCard(
                            item.data.run {
                                LicenceCardModel(
                                    id,
                                    car?.licenseNumber,
                                    title
                                )
                            }
                        ))
                }

                else if (type == DocumentType.VEHICLE.type) {
                    findNavController().navigate(
                        MyCarsNavDirections.toVehicleCard(
                            item.data.run {
                                VehicleCardModel(
                                    id,
                                    title,
                                    car?.vinNumber,
                                    car?.carCardNumber
                                )
                            }
                        ))
                }
            }
        }

        layout.setOnAddBtnClickListener {
            showAddOptions()
        }
    }

    /**
     * Menu for a saved plate with a fines inquiry and a delete action. The handler matches on the
     * visible title, so the strings passed to addItem below must be the same ones compared here.
     */
    private fun showCarOptions(c: ListItem.SavedVehicleItem) {
        val carOptions = createListener(requireContext()) { sheet, title ->
            if (title == requireContext().getString(R.string.fines_inquiry)) { //inquiry
                sheet.dismiss()
                val type = c.data?.car?.type

                // car plate
                if (type == DocumentType.CARPLATENUMBER.type) {
                    val plate = c.data?.car?.carPlateNumber
                    // Navigation happens only when the plate object for the matching type is
                    // present; the inquiry screen receives the whole item, not the values read
                    // above.
                    if (plate != null) {
                        val left = plate.left?.let { "$it${plate.alphabet}" }
                        val mid = plate.mid
                        val right = plate.right
                        findNavController().navigate(MyCarsNavDirections.toCarInquiry(c.data))
                    }
                }

                // Motor plate
                else if (type == DocumentType.MOTORPLATENUMBER.type) {
                    val plate = c.data?.car?.motorPlateNumber
                    if (plate != null) {
                        val left = plate.left
                        val right = plate.right
                        findNavController().navigate(MyCarsNavDirections.toMotorInquiry(c.data))
                    }
                }

            } else if (title == requireContext().getString(R.string.delete)) {//remove
                sheet.dismiss()
                // Without an id there is nothing to delete, so no confirmation is shown.
                c.data.id?.let {
                    showDeleteConfirm(
                        R.string.removePlate,
                        c.data.title ?: "",
                        R.string.plate,
                        it
                    )
                }
            }
        }
        carOptions.addItem(
            requireContext().getString(R.string.fines_inquiry),
            R.drawable.ic_inquiry, color = R.color.colorTextSecondary
        )
        carOptions.addItem(
            requireContext().getString(R.string.delete),
            R.drawable.ic_delete, color = R.color.colorError
        )
        carOptions.show()

    }

    /**
     * Menu for adding a new document, with each choice opening its editor with an empty model.
     * Navigation runs before the sheet is dismissed.
     */
    private fun showAddOptions() {
        val carOptions = createListener(requireContext()) { sheet, title ->
            when (title) {
                requireContext().getString(R.string.add_vehicle_card) -> {
                    findNavController().navigate(MyCarsNavDirections.toVehicleCard(VehicleCardModel()))
                    sheet.dismiss()
                }

                requireContext().getString(R.string.add_plaque_number) -> {
                    findNavController().navigate(MyCarsNavDirections.toSavePlaque(CarItem()))
                    sheet.dismiss()

                }

                else -> {
                    findNavController().navigate(MyCarsNavDirections.toLicenceCard(LicenceCardModel()))
                    sheet.dismiss()
                }
            }
        }
        carOptions.addItem(
            requireContext().getString(R.string.add_plaque_number),
            R.drawable.ic_plate, color = R.color.colorTextSecondary
        )
        carOptions.addItem(
            requireContext().getString(R.string.add_vehicle_card),
            R.drawable.ic_vehicle_outline, color = R.color.colorTextSecondary
        )
        carOptions.addItem(
            requireContext().getString(R.string.add_licence_card),
            R.drawable.ic_licence, color = R.color.colorTextSecondary
        )
        carOptions.show()
    }

    /**
     * Menu for a saved driving licence: view its score certificate or delete it.
     */
    private fun showLicenceOptions(c: ListItem.SavedVehicleItem) {
        val licenceOptions = createListener(requireContext()) { sheet, title ->
            if (title == requireContext().getString(R.string.granulation)) {
                sheet.dismiss()
                val destination = MyCarsNavDirections.toCertificateScore()
                // An absent licence number is passed as an empty string.
                destination.carNumber = c.data.car?.licenseNumber ?: ""
                (requireActivity() as CarServicesActivity)
                    .navController.navigate(destination)

            } else if (title == requireContext().getString(R.string.delete)) {
                sheet.dismiss()
                c.data.id?.let {
                    showDeleteConfirm(
                        R.string.removeLicence,
                        c.data.title ?: "",
                        R.string.licence,
                        it
                    )
                }
            }
        }
        licenceOptions.addItem(
            requireContext().getString(R.string.granulation),
            R.drawable.ic_licence, color = R.color.colorTextSecondary
        )
        licenceOptions.addItem(
            requireContext().getString(R.string.delete),
            R.drawable.ic_delete, color = R.color.colorError
        )
        licenceOptions.show()

    }

    /**
     * Vehicle cards offer only deletion.
     */
    private fun showVehicleOptions(c: ListItem.SavedVehicleItem) {
        val vehicleOptions = createListener(requireContext()) { sheet, title ->
            if (title == requireContext().getString(R.string.delete)) {
                sheet.dismiss()
                c.data.id?.let {
                    showDeleteConfirm(
                        R.string.removeVehicle,
                        c.data.title ?: "",
                        R.string.vehicle,
                        it
                    )
                }
            }
        }
        vehicleOptions.addItem(
            requireContext().getString(R.string.delete),
            R.drawable.ic_delete, color = R.color.colorError
        )
        vehicleOptions.show()
    }

    /**
     * Fills the shared confirm sheet with the title and a description built from descRemoveVehicle
     * formatted with the kind string, such as plate or licence. c is the id of the item to delete.
     */
    private fun showDeleteConfirm(
        title: Int,
        value: String,
        valueDescription: Int,
        c: String,
    ) {
        confirmBottomSheet.bindTexts(
            requireContext().getString(title),
            requireContext().getString(
                R.string.descRemoveVehicle, requireContext().getString(valueDescription)
            ),
            getString(R.string.delete),
            getString(R.string.cancel_btn)
        )
        // The listeners are replaced on each call, so accepting always acts on the id from the
        // latest call.
        confirmBottomSheet.setButtonListeners(onBtnAcceptListener = {
            deleteItem(c)
            confirmBottomSheet.dismiss()
        }, onBtnCancelListener = {
            confirmBottomSheet.dismiss()
        })
        confirmBottomSheet.show()
    }

    /**
     * Sends an InfoRequest carrying the item id through the view model's states. It uses the
     * fragment's lifecycle scope, so the send waits until the fragment is resumed and is dropped
     * if the fragment is destroyed first.
     */
    private fun deleteItem(c: String) {
        lifecycleScope.launchWhenResumed {
            viewModel.states.send(InquiryRequest.InfoRequest(c))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        // The view is built in code rather than inflated from XML.
        layout = FragmentMyCars(requireContext())
        return layout
    }

}
