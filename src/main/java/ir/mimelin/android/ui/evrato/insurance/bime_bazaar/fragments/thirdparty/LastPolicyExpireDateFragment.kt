/*
 * Collects the expiry date of the previous third-party policy through the date picker inherited
 * from SelectFromListFragment, with no list entries to choose from. A picked date is written to
 * thirdPartyViewModel as a day-month-year string, read back through selectedItem, and cleared when
 * the fragment detaches. Both a picked date and the next action lead to the no-damage-factor
 * screen by way of a posted navigation.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import androidx.navigation.fragment.findNavController
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ln.PersianCalendar
import xl.LastPolicyExpireDateFragmentDirections

class LastPolicyExpireDateFragment : SelectFromListFragment<ValueName>() {
    override val selectedItem: ValueName?
        get() {
            val date = bimeActivity.thirdPartyViewModel.getLastPolicyExpireDate()
            // The stored string serves as both value and name; with nothing stored, no item counts
            // as selected.
            return if (date != null) ValueName(date, date) else null
        }
    override val onItemSelected: ((ValueName) -> Unit)? = null
    override val hintRes: Int? = null
    override val titleRes: Int = R.string.bime_bazaar_label_last_policy_expire_date
    override val subtitleRes: Int = R.string.bime_bazaar_label_last_policy_expire_date
    val emptyTextRes: Int = R.string.bime_bazaar_label_last_policy_expire_date
    override val iconRes: Int? = R.drawable.baseline_calendar_24
    override val isSearchable = true

    override val onNextAction: () -> Unit = {
        navigateWhenReady()
    }

    /**
     * Numbers are joined without padding, so day 5, month 3, year 1402 is stored as "5-3-1402".
     */
    override val onDateSelected: ((Int, Int, Int) -> Unit)? = { year, month, day ->
        bimeActivity.thirdPartyViewModel.setLastPolicyExpireDate("$day-$month-$year")
        navigateWhenReady()
    }
    private val persianCalendar = PersianCalendar()

    /**
     * The second argument is five below j() and the third equals j().
     */
    override val dateInfo: DateInfo? = DateInfo(
        persianCalendar.j(), persianCalendar.j() - 5, persianCalendar.j(), persianCalendar.d(), persianCalendar.b()
    )

    override val items: ArrayList<ValueName>
        get() = arrayListOf()

    override fun onDetach() {
        super.onDetach()
        // Runs after super.onDetach(), so leaving this screen forgets the date.
        bimeActivity.thirdPartyViewModel.setLastPolicyExpireDate(null)
    }

    fun navigateWhenReady() {
        // Posting defers navigation until the view's queue runs it, and any failure is dropped.
        requireView().post {
            try {
                findNavController().navigate(LastPolicyExpireDateFragmentDirections.actionLastPolicyExpireDateToNoDamageFactorFragment())
            } catch (e: Exception) {
                // Navigation failures are ignored
            }
        }
    }
}
