/*
 * Collects the car release date through the date-picker mode of the shared list-selection screen,
 * so the item list is empty and item selection is null. A picked date is written to the activity's
 * third-party request as text, and the flow then moves to the next step through the activity. The
 * stored text is read back as the selected item and cleared when the fragment detaches.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import directions.CarReleaseDateFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ln.a_2

class CarReleaseDateFragment : SelectFromListFragment<ValueName>() {

    override val titleRes: Int
        get() = R.string.lbl_car_date

    override val hintRes: Int
        get() = R.string.lbl_car_date

    override val doneTextRes: Int
        get() = R.string.continue_

    override val iconRes: Int?
        get() = 2131231113

    override val isSearchable: Boolean
        get() = true

    val confirmTextRes: Int?
        get() = null

    override val items: ArrayList<ValueName>
        get() = arrayListOf()

    override val onNextAction: () -> Unit = { submitSelectedDate() }

    /**
     * Parts are joined without zero padding, so day 5 and month 3 start the text as "5-3-".
     */
    override val onDateSelected: ((year: Int, month: Int, day: Int) -> Unit)? =
        { year, month, day ->
            bimeActivity.thirdPartyRequest().setReleaseDate("$day-$month-$year")
            submitSelectedDate()
        }

    /**
     * Must stay declared above dateInfo, because both are initialized once at construction in
     * declaration order.
     */
    private val calendar =
        a_2()

    // Allows picking a date within the last ten years
    override val dateInfo: DateInfo? =
        DateInfo(calendar.j(), calendar.j() - 10, calendar.j(), calendar.d(), calendar.b())

    override val onItemSelected: ((ValueName) -> Unit)?
        get() = null

    override val selectedItem: ValueName?
        get() {
            val date = bimeActivity.thirdPartyRequest().getReleaseDate()
            return date?.let { ValueName(it, it) }
        }

    override fun onDetach() {
        super.onDetach()
        bimeActivity.thirdPartyRequest().setReleaseDate(null)
    }

    fun submitSelectedDate() {
        bimeActivity.navigateTo(
            CarReleaseDateFragmentDirections.actionCarReleaseDateFragmentToNextStep()
        )
    }

}
