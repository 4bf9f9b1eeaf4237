/*
 * Shows the driver no-damage factors from the activity's third-party config as chips. Picking a
 * chip stores it in the shared ThirdPartyViewModel and then moves on, while continue moves on
 * without storing anything.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import androidx.navigation.fragment.findNavController
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName

/** The driver's no-claim discount of the last policy; picking one moves on to the damage counts. */
class DriverNoDamageFactorFragment : ChipFilterFragment() {
    override val titleResId = R.string.bime_bazaar_label_driver_no_damage_factor
    override val chipMargin: Int = 4
    override val continueAction: () -> Unit = { navigateNext() }

    /**
     * Stores the value before navigating, so the damage count step already sees it.
     */
    override val chipSelectedAction: (ValueName) -> Unit = {
        bimeActivity.thirdPartyViewModel.driverNoDamageFactor = it
        navigateNext()
    }

    /**
     * A getter, so the list is read from the config each time it is asked for rather than copied
     * once.
     */
    override val valueNames: ArrayList<ValueName>
        get() = bimeActivity.thirdPartyConfig().driverNoDamageFactors

    private fun navigateNext() {
        findNavController().navigate(R.id.action_driverNoDamageFactorFragment_to_damageCountFragment)
    }
}
