/*
 * Collects the start date of the previous third-party policy with the same date-picker setup as
 * the expiry screen. The date is stored in thirdPartyViewModel as a day-month-year string and
 * cleared when the fragment detaches. Picking a date or pressing next navigates at once to the
 * expiry-date screen, without posting to the view or catching navigation errors.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import androidx.navigation.fragment.findNavController
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ln.PersianCalendar
import xl.LastPolicyStartDateFragmentDirections

class LastPolicyStartDateFragment : SelectFromListFragment<ValueName>() {
    /**
     * Clearing on detach means returning here later shows no preselected start date.
     */
    override fun onDetach() {
        super.onDetach()
        bimeActivity.thirdPartyViewModel.setLastPolicyStartDate(null)
    }

    override val selectedItem: ValueName?
        get() {
            val start = bimeActivity.thirdPartyViewModel.getLastPolicyStartDate()
            return if (start != null) ValueName(start, start) else null
        }
    override val onItemSelected: ((ValueName) -> Unit)? = null
    override val hintRes: Int? = null
    override val titleRes: Int = R.string.bime_bazaar_label_last_policy_start_date
    override val subtitleRes: Int = R.string.bime_bazaar_label_last_policy_start_date
    val emptyTextRes: Int = R.string.bime_bazaar_label_last_policy_start_date
    override val iconRes: Int? = R.drawable.baseline_calendar_24
    override val isSearchable = true

    override val onNextAction: () -> Unit = {
        navigateNext()
    }
    /**
     * Day 12, month 7, year 1401 is stored as "12-7-1401", with no zero padding.
     */
    override val onDateSelected: ((Int, Int, Int) -> Unit)? = { year, month, day ->
        bimeActivity.thirdPartyViewModel.setLastPolicyStartDate("$day-$month-$year")
        navigateNext()
    }
    private val persianCalendar = PersianCalendar()

    /**
     * The second argument is ten below j() and the third is one below, while the expiry screen
     * uses five below and j() itself.
     */
    override val dateInfo: DateInfo? = DateInfo(
        persianCalendar.j(), persianCalendar.j() - 10, persianCalendar.j() - 1, persianCalendar.d(), persianCalendar.b()
    )

    /**
     * A new empty list is returned on each read, so only the date picker offers input.
     */
    override val items: ArrayList<ValueName>
        get() = arrayListOf()

    fun navigateNext() {
        findNavController().navigate(LastPolicyStartDateFragmentDirections.actionLastPolicyStartDateToLastPolicyExpireDate())
    }
}
