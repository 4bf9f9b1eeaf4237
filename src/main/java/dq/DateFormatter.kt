package dq

import java.util.Calendar
import java.util.Locale

/**
 * Formats a Persian-calendar date with a pattern in the style of PHP's date(): j day of month,
 * d two-digit day, n month, m two-digit month, F month name, Y year, y two-digit year, G/H hour
 * (24h), g/h hour (12h), i minutes, s seconds. Any other character is copied as it is.
 */
object DateFormatter {

    fun format(date: AppSettings, pattern: String): String {
        val time = Calendar.getInstance().apply { timeInMillis = date.timeInMillis }
        val hour = time.get(Calendar.HOUR_OF_DAY)
        val hour12 = if (hour % 12 == 0) 12 else hour % 12
        return buildString {
            pattern.forEach { c ->
                append(
                    when (c) {
                        'j' -> date.day.toString()
                        'd' -> two(date.day)
                        'n' -> date.month.toString()
                        'm' -> two(date.month)
                        'F' -> date.monthName
                        'Y' -> date.year.toString()
                        'y' -> two(date.year % 100)
                        'G' -> hour.toString()
                        'H' -> two(hour)
                        'g' -> hour12.toString()
                        'h' -> two(hour12)
                        'i' -> two(time.get(Calendar.MINUTE))
                        's' -> two(time.get(Calendar.SECOND))
                        else -> c.toString()
                    }
                )
            }
        }
    }

    private fun two(value: Int) = String.format(Locale.US, "%02d", value)
}
