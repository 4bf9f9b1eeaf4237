/*
 * Shows car usages as chips, limited to those whose value appears in the active usage list of the
 * activity's third-party info. Choosing a chip stores that usage on the third-party request and
 * opens the car brand step, while continuing opens it without storing.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import androidx.navigation.fragment.findNavController
import directions.CarUsageFragmentDirections
import extensions.toArrayList
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName

class CarUsageFragment : ChipFilterFragment() {

    override val titleResId: Int
        get() = R.string.lbl_car_usage

    override val chipMargin: Int
        get() = 2

    /**
     * Recomputed on each read; it keeps the order of carUsages, and an empty active list yields no
     * chips.
     */
    override val valueNames: ArrayList<ValueName>
        get() = bimeActivity.thirdPartyInfo().carUsages
            .filter { item ->
                bimeActivity.thirdPartyInfo().activeCarUsage.any { active -> active == item.value }
            }.toArrayList()

    override val continueAction: () -> Unit = { navigateToCarBrand() }

    override val chipSelectedAction: (ValueName) -> Unit = {
        bimeActivity.thirdPartyRequest()
            .setCarUsage(it)
        navigateToCarBrand()
    }

    fun navigateToCarBrand() {
        findNavController().navigate(
            CarUsageFragmentDirections.actionCarUsageFragmentToCarBrandFragment()
        )
    }

}
