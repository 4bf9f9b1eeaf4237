/*
 * A list-picker step, built on SelectFromListFragment, for choosing a car brand. Items are the
 * activity's brands with type "car". A pick is stored on the shared car selection before
 * navigating to the model step. Detaching clears the stored brand.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import androidx.navigation.fragment.findNavController
import directions.CarBrandFragmentDirections
import extensions.toArrayList
import insurance.CarBrand
import ir.mimelin.android.R

class CarBrandFragment :
    SelectFromListFragment<CarBrand>() {
    override val hintRes: Int
        get() = R.string.car_brand_finder

    override val titleRes: Int
        get() = R.string.car_brand_title

    var selectionEnabled = false

    val emptyMessageRes: Int
        get() = R.string.no_car_brands_found

    /**
     * Both start null, since this step picks a brand, not a date.
     */
    override var dateInfo: DateInfo? = null
    override var onDateSelected: ((year: Int, month: Int, day: Int) -> Unit)? =
        null
    /**
     * Moves on with whatever brand is already stored, without setting one.
     */
    override val onNextAction: () -> Unit = {
        navigateToCarModel()
    }

    override val doneTextRes = R.string.car_brand_done

    override val iconRes = R.drawable.ic_car

    /**
     * The brand is stored before navigating so that CarModelFragment's items, which read
     * carBrand?.nameEn, see the new choice.
     */
    override val onItemSelected: (CarBrand) -> Unit = { brand ->
        getBimeActivity().carSelection().carBrand = brand
        navigateToCarModel()
    }

    override val selectedItem: CarBrand?
        get() = getBimeActivity().carSelection().carBrand

    /**
     * Clearing on detach means a later model lookup gets a null nameEn unless a brand is picked
     * again.
     */
    override fun onDetach() {
        super.onDetach()
        getBimeActivity().carSelection().carBrand = null
    }

    /**
     * Re-read and re-filtered on every access, since this is a getter.
     */
    override val items: ArrayList<CarBrand>
        get() = getBimeActivity().carBrands()
            .filter { brand -> brand.type == "car" }
            .toArrayList()

    fun navigateToCarModel() {
        findNavController().navigate(
            CarBrandFragmentDirections.actionCarBrandFragmentToCarModelFragment()
        )
    }
}
