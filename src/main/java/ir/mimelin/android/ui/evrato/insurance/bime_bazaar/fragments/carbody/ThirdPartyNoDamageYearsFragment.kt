/*
 * Chip step that lists third-party no-claim years from yearsData.noDamageYears. Choosing a chip
 * stores it in carBodyState.noDamageYears and advances through the activity, and continue advances
 * without storing anything.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import analytics.copyOf
import directions.ThirdPartyNoDamageYearsFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.ChipFilterFragment

class ThirdPartyNoDamageYearsFragment : ChipFilterFragment() {
    override val titleResId: Int = R.string.title_traffic_without_claim_years
    override val chipMargin: Int = 3
    override val continueAction: () -> Unit = {
        navigateToNext()
    }

    fun navigateToNext() {
        bimeBazaarActivity.navigateTo(ThirdPartyNoDamageYearsFragmentDirections.toNextStepFragment())
    }

    override val chipSelectedAction: (ValueName) -> Unit = { vn ->
        bimeBazaarActivity.carBodyState.noDamageYears = vn
        navigateToNext()
    }

    /**
     * Rebuilds the list on every access. Each value is the year count as a string, and its label
     * is the no_damage text for 0, otherwise the count plus the year word; for example 3 becomes
     * "3 " followed by that string.
     */
    override val valueNames: ArrayList<ValueName> get() {
        return bimeBazaarActivity.yearsData.noDamageYears.map { thisYear ->
            ValueName(
                thisYear.toString(),
                if (thisYear == 0) getString(R.string.no_damage) else "%s %s".format(thisYear, getString(com.irankish.mpg.core.R.string.year))
            )
        }.copyOf()
    }
}
