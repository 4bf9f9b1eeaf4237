package datelistener

import java.util.Calendar

/**
 * Receives the date chosen in a picker built with [datepicker.DatePickerConfig]: [id] is its
 * request id, [date] the chosen day as a Gregorian calendar, and [day], [month] (1..12) and
 * [year] the same day in the Persian calendar.
 */
interface DatePickerListener {
    fun onDateSelected(id: Int, date: Calendar?, day: Int, month: Int, year: Int)
}
