package pickers

import java.util.Calendar

/**
 * Receives the date chosen in [datepicker.DatePickerDialog]: [id] is the picker type it was built
 * with, [calendar] the chosen day as a Gregorian calendar, and [day], [month] (1..12) and [year]
 * the same day in the Persian calendar.
 */
interface DatePickerListener {
    fun onDateSet(id: Int, calendar: Calendar?, day: Int, month: Int, year: Int)
}
