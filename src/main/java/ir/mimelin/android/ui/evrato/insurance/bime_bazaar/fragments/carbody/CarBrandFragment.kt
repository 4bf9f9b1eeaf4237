/*
 * First car-body selection step: lists only the brands whose type is "car", records the pick on
 * the shared inquiry, and moves on to the model screen. Selection, the Next action and the current
 * value all go through bimeActivity.getCarBodyInquiry(). Leaving the screen clears the brand.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import androidx.navigation.fragment.findNavController

import util.toArrayList

import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.SelectFromListFragment

import vehicle.CarBrand

import bimebazaar.CarBrandFragmentDirections

import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName

class CarBrandFragment : SelectFromListFragment<CarBrand>() {
    override val hintRes: Int = R.string.select_car_body_car_brand_name
    val emptyTextRes: Int = R.string.msg_car_body_car_brand_name_empty
    override val titleRes: Int = R.string.title_car_brand_name
    override val iconRes: Int = R.drawable.ic_car_brand
    /**
     * The vehicle type is built from the brand's type, using the same string as both value and
     * name.
     */
    override val onItemSelected: (CarBrand) -> Unit = {
        bimeActivity.getCarBodyInquiry().setCarBrand(it)
        bimeActivity.getCarBodyInquiry().setVehicleType(
            ValueName(
                it.getType(),
                it.getType()
            )
        )
        goNext()
    }
    override val onDateSelected: ((Int, Int, Int) -> Unit)? = null
    val allowEmpty: Boolean = false
    override val dateInfo: DateInfo? = null
    override val subtitleRes: Int = R.string.select_car_body_allowed_year
    override val onNextAction: () -> Unit = {
        goNext()
    }

    override val selectedItem: CarBrand? get() = bimeActivity.getCarBodyInquiry().getCarBrand()

    /**
     * Recomputed on every read, filtering the activity's full brand list.
     */
    override val items: ArrayList<CarBrand>
        get() =
        bimeActivity.getCarBrands().filter { it.getType() == "car" }.toArrayList()

    /**
     * Clears the stored brand whenever this fragment detaches.
     */
    override fun onDetach() {
        super.onDetach()
        bimeActivity.getCarBodyInquiry().setCarBrand(null)
    }

    fun goNext() {
        findNavController().navigate(CarBrandFragmentDirections.actionCarBodyCarBrandFragmentToCarBodyCarModelFragment())
    }

}
