/*
 * Chip-selection step asking whether the car is domestic or foreign, with the activity's
 * countryValues as chips. Picking a chip records carBodyState.isDomestic and moves on to the
 * production-year step, while continue moves on without changing it.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import androidx.navigation.fragment.findNavController
import directions.DomesticOrForeignFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.ChipFilterFragment

class DomesticOrForeignFragment : ChipFilterFragment() {
    override val titleResId: Int = R.string.title_select_car_manufacture
    override val chipMargin: Int = 2
    override val continueAction: () -> Unit = {
        navigateToNext()
    }

    override val chipSelectedAction: (ValueName) -> Unit = { vn ->
        bimeBazaarActivity.carBodyState.isDomestic = vn.value == valueNames[1].value
        navigateToNext()
    }

    override val valueNames get() = bimeBazaarActivity.countryValues

    fun navigateToNext() {
        findNavController().navigate(DomesticOrForeignFragmentDirections.toProductionYearFragment())
    }
}
