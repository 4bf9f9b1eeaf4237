/*
 * Offers a list of car production years on the shared list-selection screen and records the choice
 * on the activity's third-party request. The list is rebuilt on each read of items. Tapping an
 * entry stores it and then moves to the had-insurance step, while the next action moves on without
 * storing anything. selectedItem reads the stored year back from that same request, and onDetach
 * clears it, so the value lives only as long as this fragment stays attached.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import androidx.navigation.fragment.findNavController
import directions.CarProductionYearFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import java.util.Calendar

class CarProductionYearFragment : SelectFromListFragment<ValueName>() {

    override val titleRes: Int
        get() = R.string.select_your_car_production_year

    override val hintRes: Int
        get() = R.string.ok

    override val doneTextRes: Int
        get() = R.string.ok

    override val items: ArrayList<ValueName>
        get() {
        val carProductionYears = arrayListOf<ValueName>()
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // The last 31 years, newest first; the value is the solar year derived from the Gregorian one
        for (i in 0 until 31) {
            // Entry i is i years before now: with i = 30 the value is the current year minus 651,
            // and the name pairs the current year minus 30 with that value.
            val solarYear = currentYear - 621 - i
            carProductionYears.add(
                ValueName(
                    value = "$solarYear",
                    name = "${currentYear - i} - $solarYear"
                )
            )
        }
        return carProductionYears
    }

    override val iconRes: Int?
        get() = R.drawable.ic_calendar

    override val onNextAction: () -> Unit = { submitSelectedDate() }

    override val isSearchable: Boolean
        get() = false

    override val onItemSelected: (ValueName) -> Unit =
        {
            bimeActivity.thirdPartyRequest()
                .setProductionYear(it)
            submitSelectedDate()
        }

    val confirmTextRes: Int?
        get() = R.string.ok

    override val onDateSelected: ((year: Int, month: Int, day: Int) -> Unit)?
        get() = null

    override val dateInfo: DateInfo?
        get() = null

    override val selectedItem: ValueName?
        get() = bimeActivity.thirdPartyRequest().getProductionYear()

    override fun onDetach() {
        super.onDetach()
        bimeActivity.thirdPartyRequest().setProductionYear(null)
    }

    fun submitSelectedDate() {
        findNavController().navigate(
            CarProductionYearFragmentDirections.actionCarProductionYearFragmentToHadInsuranceFragment()
        )
    }

}
