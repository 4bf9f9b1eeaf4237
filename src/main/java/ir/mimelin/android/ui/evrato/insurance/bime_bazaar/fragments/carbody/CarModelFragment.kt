/*
 * Second car-body selection step: lists the models for the brand chosen in the previous step,
 * stores the pick on the shared inquiry, and navigates to the usage screen. Detaching clears the
 * stored model.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import androidx.navigation.fragment.findNavController

import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.SelectFromListFragment

import app.insurance.CarModel

import bimebazaar.CarModelFragmentDirections

class CarModelFragment : SelectFromListFragment<CarModel>() {
    override val hintRes: Int = R.string.select_car_body_car_model_name
    val emptyTextRes: Int = R.string.msg_car_body_car_model_name_empty
    override val titleRes: Int = R.string.title_car_model_name
    override val iconRes: Int = R.drawable.ic_car_model
    override val onItemSelected: (CarModel) -> Unit = {
        bimeActivity.getCarBodyInquiry().setCarModel(it)
        goNext()
    }
    override val onDateSelected: ((Int, Int, Int) -> Unit)? = null
    val allowEmpty: Boolean = false
    override val dateInfo: DateInfo? = null
    override val subtitleRes: Int = R.string.msg_car_body_car_model_name_empty
    override val onNextAction: () -> Unit = { goNext() }

    override val selectedItem: CarModel? get() = bimeActivity.getCarBodyInquiry().getCarModel()

    /**
     * Looks up models by the stored brand's id; the id is null when no brand is set.
     */
    override val items: ArrayList<CarModel>
        get() =
        bimeActivity.getCarModels(bimeActivity.getCarBodyInquiry().getCarBrand()?.getId())

    /**
     * Clears the stored model whenever this fragment detaches.
     */
    override fun onDetach() {
        super.onDetach()
        bimeActivity.getCarBodyInquiry().setCarModel(null)
    }

    fun goNext() {
        findNavController().navigate(CarModelFragmentDirections.actionCarBodyCarModelFragmentToCarBodyCarUsageFragment())
    }
}
