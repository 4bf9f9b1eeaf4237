package datepicker

import calendar.PersianCalendar
import datelistener.DatePickerListener
import java.util.Calendar

/**
 * Settings of a Persian date picker that reports to a [DatePickerListener]; [Builder.build] makes
 * the [DatePickerDialog] to show.
 */
class DatePickerConfig private constructor() {

    class Builder {
        private var requestId = 0
        private var minCalendar: Calendar? = null
        private var maxCalendar: Calendar? = null
        private var cancelable = true
        private var initialDate: IntArray? = null

        /** The id handed back to the listener with the chosen date. */
        fun setRequestId(id: Int) = apply { requestId = id }

        fun setMinCalendar(calendar: Calendar) = apply { minCalendar = calendar }

        fun setMaxCalendar(calendar: Calendar) = apply { maxCalendar = calendar }

        /** The earliest day, as a Persian date (year, month, day). */
        fun setMinDate(year: Int, month: Int, day: Int) = apply {
            val millis = PersianCalendar().apply { setPersianDate(year, month, day) }.timeInMillis
            minCalendar = Calendar.getInstance().apply { timeInMillis = millis }
        }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        /** The day the wheels start at, as a Persian date (day, month, year); 0 means today. */
        fun setInitialDate(day: Int, month: Int, year: Int) = apply { initialDate = intArrayOf(day, month, year) }

        fun build(listener: DatePickerListener): DatePickerDialog {
            val builder = DatePickerDialog.Builder()
                .setPickerType(requestId)
                .setListener(object : pickers.DatePickerListener {
                    override fun onDateSet(id: Int, calendar: Calendar?, day: Int, month: Int, year: Int) =
                        listener.onDateSelected(id, calendar, day, month, year)
                })
            minCalendar?.let { builder.setMinDate(it) }
            maxCalendar?.let { builder.setMaxDate(it) }
            initialDate?.let { builder.setInitialDate(it[0], it[1], it[2]) }
            return builder.build().apply { isCancelable = cancelable }
        }
    }
}
