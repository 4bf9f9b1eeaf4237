/*
 * Shows the no-damage-year options of the car-body inquiry as chips through ChipFilterFragment and
 * then moves to the next step. Picking a chip stores that ValueName on the inquiry before
 * navigating, while the continue action navigates without storing anything.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import androidx.navigation.fragment.findNavController

import analytics.toArrayList

import directions.CarBodyNoDamageYearsDirections

import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.ChipFilterFragment

class CarBodyNoDamageYearsFragment : ChipFilterFragment() {

    // String resource id of the title
    override val titleResId = 2131951879
    override val chipMargin = 3

    override val continueAction: () -> Unit = { navigateToNext() }

    override val chipSelectedAction: (ValueName) -> Unit = {
        bimeActivity.getCarBodyInquiry().setNoDamageYears(it)
        navigateToNext()
    }

    override val valueNames get() = bimeActivity.getCarBodyOptions().getNoDamageYears()
        .map {
            // Each count keeps its number as the value. 0 gets its own string resource, and any
            // other n is labelled "n" plus the year string, so 3 gives value "3".
            ValueName(
                value = it.toString(),
                name = if (it == 0) getString(2131952481) else String.format(
                    "%s %s",
                    it,
                    getString(com.irankish.mpg.core.R.string.year)
                )
            )
        }
        .toArrayList()

    fun navigateToNext() = findNavController()
        .navigate(CarBodyNoDamageYearsDirections.toNext())
}
