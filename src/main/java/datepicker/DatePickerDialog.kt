/*
 * Builds a Persian-calendar date dialog from three NumberPicker wheels inside an AlertDialog, and
 * offers two ways to use it. The companion show builds and shows the dialog at once and hands a
 * PickedDate, or null from the clear button, to a lambda. The fragment path keeps a Builder on the
 * instance, and onCreateDialog turns the Builder's Gregorian limits into Persian years and
 * converts the pick back into a Calendar for the listener. Both paths share the private build.
 */
package datepicker

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import calendar.PersianCalendar
import java.util.Calendar
import java.util.Date

/**
 * A Persian-calendar date picker: a dialog with year, month and day wheels.
 *
 * [show] opens it straight away and reports the chosen date to a callback; [Builder] makes a
 * [DialogFragment] that reports to a [pickers.DatePickerListener] in Gregorian terms.
 */
class DatePickerDialog : DialogFragment() {

    /** A date chosen in the picker, in the Persian calendar (month 1..12). */
    class PickedDate(val year: Int, val month: Int, val day: Int) {
        /**
         * MONTH_NAMES is indexed by month - 1, so month must be 1 to 12; month 1 reads index 0.
         */
        val monthName: String get() = PersianCalendar.MONTH_NAMES[month - 1]

        /** Milliseconds of the chosen day at the current time of day. */
        val id: Long get() = toMillis()

        /**
         * Each call starts a fresh PersianCalendar at the current moment and moves only its date,
         * so the same day gives different millis at different call times.
         */
        fun toMillis(): Long = PersianCalendar().apply { setPersianDate(year, month, day) }.timeInMillis
        fun toDate(): Date = Date(toMillis())
    }

    /**
     * Set only by Builder.build. Because it lives only in memory, it is null after the system
     * recreates the fragment.
     */
    private var builder: Builder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system without its builder: nothing would receive the date, so it closes.
        if (builder == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val b = builder ?: Builder()
        // Inside apply, year is the new calendar's own year, so the default lower bound is month
        // 1, day 1, a hundred Persian years back. Only min.year and max.year reach the wheels, so
        // the months and days of the limits do not restrict the choice.
        val min = PersianCalendar(b.minDate?.timeInMillis ?: PersianCalendar().apply { setPersianDate(year - 100, 1, 1) }.timeInMillis)
        val max = PersianCalendar(b.maxDate?.timeInMillis ?: System.currentTimeMillis())
        val now = PersianCalendar()
        // initialDate holds year, month and day in that order (see Builder.setInitialDate). A year
        // of 0 or less falls back to today's full date.
        val start = b.initialDate?.takeIf { it[0] > 0 } ?: intArrayOf(now.year, now.month, now.day)
        return build(
            requireContext(), null, max.year, min.year, start[0], start[1], start[2],
            showDay = b.showDay, showMonth = b.showMonth, showYear = b.showYear, showClear = false,
        ) { date ->
            if (date == null) return@build
            val calendar = Calendar.getInstance().apply { timeInMillis = date.toMillis() }
            // The listener gets the Gregorian calendar plus the Persian day, month and year. For
            // example, a pick of 1402/7/15 arrives as day 15, month 7, year 1402.
            b.listener?.onDateSet(b.pickerType, calendar, date.day, date.month, date.year)
        }.apply { setCancelable(isCancelable) }
    }

    /** Fragment form, reporting to a [pickers.DatePickerListener] with the picker's id. */
    class Builder {
        internal var pickerType = 0
        internal var minDate: Calendar? = null
        internal var maxDate: Calendar? = null
        internal var showDay = true
        internal var showMonth = true
        internal var showYear = true
        internal var listener: pickers.DatePickerListener? = null
        internal var initialDate: IntArray? = null

        fun setPickerType(id: Int) = apply { pickerType = id }
        fun setMinDate(date: Calendar) = apply { minDate = date }
        fun setMaxDate(date: Calendar) = apply { maxDate = date }
        fun setShowDay(show: Boolean) = apply { showDay = show }
        fun setShowMonth(show: Boolean) = apply { showMonth = show }
        fun setShowYear(show: Boolean) = apply { showYear = show }
        fun setListener(listener: pickers.DatePickerListener) = apply { this.listener = listener }

        /** Starts the wheels at this Persian date instead of today (a year of 0 means today). */
        fun setInitialDate(day: Int, month: Int, year: Int) = apply { initialDate = intArrayOf(year, month, day) }

        fun build(): DatePickerDialog = DatePickerDialog().also { it.builder = this }

        fun show(manager: FragmentManager, tag: String?) {
            build().show(manager, tag)
        }
    }

    companion object {

        /**
         * Opens the picker with years from [minYear] to [maxYear] (Persian years), starting at the
         * given date ([year]/[month]/[day] or [initYear]/[initMonth]/[initDay]; 0 means today).
         * OK reports the date; the clear button, when shown, reports null; cancelling reports
         * nothing.
         */
        @JvmStatic
        fun show(
            context: Context,
            title: String?,
            maxYear: Int = PersianCalendar().year,
            minYear: Int = PersianCalendar().year - 100,
            year: Int = 0,
            month: Int = 0,
            day: Int = 0,
            initYear: Int = year,
            initMonth: Int = month,
            initDay: Int = day,
            showDay: Boolean = true,
            showClearButton: Boolean = false,
            isCancelable: Boolean = true,
            cancelable: Boolean = isCancelable,
            isPersian: Boolean = true,
            onDateSelected: (PickedDate?) -> Unit = {},
        ) {
            // Each part falls back to today on its own. For example, initYear 1400 with month and
            // day 0 starts at 1400 with today's month and day.
            val now = PersianCalendar()
            val dialog = build(
                context, title, maxYear, minYear,
                if (initYear > 0) initYear else now.year,
                if (initMonth > 0) initMonth else now.month,
                if (initDay > 0) initDay else now.day,
                showDay = showDay, showMonth = true, showYear = true, showClear = showClearButton,
                onDateSelected = onDateSelected,
            )
            dialog.setCancelable(cancelable)
            dialog.show()
        }

        private fun build(
            context: Context, title: String?, maxYear: Int, minYear: Int,
            year: Int, month: Int, day: Int,
            showDay: Boolean, showMonth: Boolean, showYear: Boolean, showClear: Boolean,
            onDateSelected: (PickedDate?) -> Unit,
        ): AlertDialog {
            // Ordering the limits lets reversed arguments still work. For example, minYear 1410
            // and maxYear 1400 give the range 1400 to 1410, and a start year of 1390 is lifted to
            // 1400.
            val low = minOf(minYear, maxYear)
            val high = maxOf(minYear, maxYear)
            val yearPicker = NumberPicker(context).apply {
                minValue = low; maxValue = high; value = year.coerceIn(low, high)
            }
            val monthPicker = NumberPicker(context).apply {
                minValue = 1; maxValue = 12; value = month.coerceIn(1, 12)
                displayedValues = PersianCalendar.MONTH_NAMES
            }
            val dayPicker = NumberPicker(context).apply { minValue = 1 }
            fun fitDays() {
                // NumberPicker lowers its current value when maxValue falls below it, so a chosen
                // day 31 becomes the last day of a shorter month after scrolling.
                dayPicker.maxValue = PersianCalendar.monthLength(yearPicker.value, monthPicker.value)
            }
            fitDays()
            // Set after fitDays so that the start day is clamped to the real month length; for
            // example, day 0 becomes 1.
            dayPicker.value = day.coerceIn(1, dayPicker.maxValue)
            yearPicker.setOnValueChangedListener { _, _, _ -> fitDays() }
            monthPicker.setOnValueChangedListener { _, _, _ -> fitDays() }

            val wheels = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER
                // A factory rather than one shared instance, so each wheel gets its own
                // LayoutParams. Width 0 with weight 1 splits the row equally among the visible
                // wheels.
                val lp = { LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f) }
                if (showDay) addView(dayPicker, lp())
                if (showMonth) addView(monthPicker, lp())
                if (showYear) addView(yearPicker, lp())
            }
            // OK reports the wheel values, using day 1 when the day wheel is hidden. Hidden month
            // or year wheels still report their start values. Cancel has no listener and only
            // closes the dialog.
            val builder = AlertDialog.Builder(context)
                .setView(wheels)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    onDateSelected(PickedDate(yearPicker.value, monthPicker.value, if (showDay) dayPicker.value else 1))
                }
                .setNegativeButton(android.R.string.cancel, null)
            title?.let { builder.setTitle(it) }
            // Clear reports null and, like OK, closes the dialog.
            if (showClear) builder.setNeutralButton(ir.mimelin.android.R.string.clear) { _, _ -> onDateSelected(null) }
            return builder.create()
        }
    }
}
