/*
 * A list-picker step for choosing a car model of the brand stored on the shared car selection. The
 * choice is stored there before navigating to the production year step, and detaching clears it.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import androidx.navigation.fragment.findNavController
import directions.CarModelFragmentDirections
import app.insurance.CarModel
import ir.mimelin.android.R

class CarModelFragment :
    SelectFromListFragment<CarModel>() {
    override val hintRes: Int
        get() = R.string.car_model_hint
    override val titleRes: Int
        get() = R.string.car_model_title
    var selectionEnabled = false
    val emptyMessageRes: Int
        get() = R.string.empty_description
    /**
     * Left null, since this step picks a model, not a date.
     */
    override var dateInfo: DateInfo? = null
    override var onDateSelected: ((year: Int, month: Int, day: Int) -> Unit)? =
        null
    /**
     * Moves on with the model already stored, if any.
     */
    override val onNextAction: () -> Unit = {
        navigateToCarProductionYear()
    }

    override val doneTextRes = R.string.car_model_hint

    override val iconRes = R.drawable.ic_book

    override val selectedItem: CarModel?
        get() = getBimeActivity().carSelection().carModel

    override fun onDetach() {
        super.onDetach()
        getBimeActivity().carSelection().carModel = null
    }

    /**
     * Storing before navigating lets the production year step read the chosen model.
     */
    override val onItemSelected: (CarModel) -> Unit = { model ->
        getBimeActivity().carSelection().carModel = model
        navigateToCarProductionYear()
    }

    /**
     * Computed on each read; the brand's nameEn is passed as is, so a cleared or missing brand
     * passes null to carModelsFor.
     */
    override val items: ArrayList<CarModel>
        get() = getBimeActivity().carModelsFor(getBimeActivity().carSelection().carBrand?.nameEn)

    fun navigateToCarProductionYear() {
        findNavController().navigate(
            CarModelFragmentDirections.actionCarModelFragmentToCarProductionYearFragment()
        )
    }
}
