/*
 * Shows bimeActivity.noDamageFactors as chips. Tapping one stores it in thirdPartyViewModel and
 * opens the driver no-damage-factor screen.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import androidx.navigation.fragment.findNavController
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import xl.NoDamageFactorFragmentDirections

class NoDamageFactorFragment : ChipFilterFragment() {
    override val titleResId = R.string.bime_bazaar_label_no_damage_factor
    override val chipMargin: Int = 4
    /**
     * Continuing without tapping a chip does nothing, so a factor must be chosen to move on.
     */
    override val continueAction: () -> Unit = {}
    fun navigateNext() {
        findNavController().navigate(NoDamageFactorFragmentDirections.actionNoDamageFactorFragmentToDriverNoDamageFactorFragment())
    }

    override val chipSelectedAction: (ValueName) -> Unit = {
        bimeActivity.thirdPartyViewModel.setNoDamageFactor(it)
        navigateNext()
    }
    /**
     * Read from bimeActivity on every access rather than cached.
     */
    override val valueNames: ArrayList<ValueName>
        get() = bimeActivity.noDamageFactors
}
