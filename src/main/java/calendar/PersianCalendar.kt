package calendar

import java.util.Calendar
import java.util.Date

/**
 * A moment in time read in the Persian (Solar Hijri) calendar. [month] runs 1..12 from
 * Farvardin; [day] is the day of the month. Set [timeInMillis] (or [setDate]) to move it; the
 * Persian fields follow. Starts at the current time.
 */
open class PersianCalendar(timeInMillis: Long = System.currentTimeMillis()) {

    var year: Int = 0
        private set
    var month: Int = 0
        private set
    var day: Int = 0
        private set

    var timeInMillis: Long = timeInMillis
        set(value) {
            field = value
            update()
        }

    init {
        update()
    }

    /** Persian name of [month], e.g. "مرداد" for 5. */
    val monthName: String get() = MONTH_NAMES[month - 1]

    /** Day, month name and year, e.g. "9 مرداد 1402". */
    val persianLongDate: String get() = "$day $monthName $year"

    /** Day, month and year as "1402/05/09". */
    val persianShortDate: String get() = String.format(java.util.Locale.US, "%04d/%02d/%02d", year, month, day)

    fun currentYear(): Int = year
    fun currentMonth(): Int = month
    fun currentDay(): Int = day

    fun setDate(date: Date) {
        timeInMillis = date.time
    }

    fun setDate(millis: Long) {
        timeInMillis = millis
    }

    /** Moves to the given Persian date, keeping the time of day. */
    fun setPersianDate(year: Int, month: Int, day: Int) {
        val g = toGregorian(year, month, day)
        val c = Calendar.getInstance().apply {
            timeInMillis = this@PersianCalendar.timeInMillis
            set(g[0], g[1] - 1, g[2])
        }
        timeInMillis = c.timeInMillis
    }

    private fun update() {
        val c = Calendar.getInstance().apply { timeInMillis = this@PersianCalendar.timeInMillis }
        val j = toPersian(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
        year = j[0]
        month = j[1]
        day = j[2]
    }

    companion object {
        val MONTH_NAMES = arrayOf(
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند",
        )

        /** Gregorian (month 1..12) to Persian {year, month, day}. */
        @JvmStatic
        fun toPersian(gy: Int, gm: Int, gd: Int): IntArray {
            val gdm = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)
            val gy2 = if (gm > 2) gy + 1 else gy
            var days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + gdm[gm - 1]
            var jy = -1595 + 33 * (days / 12053)
            days %= 12053
            jy += 4 * (days / 1461)
            days %= 1461
            if (days > 365) {
                jy += (days - 1) / 365
                days = (days - 1) % 365
            }
            val jm = if (days < 186) 1 + days / 31 else 7 + (days - 186) / 30
            val jd = 1 + if (days < 186) days % 31 else (days - 186) % 30
            return intArrayOf(jy, jm, jd)
        }

        /** Persian {year, month 1..12, day} to Gregorian {year, month 1..12, day}. */
        @JvmStatic
        fun toGregorian(jy: Int, jm: Int, jd: Int): IntArray {
            val jy1 = jy + 1595
            var days = -355668 + 365 * jy1 + (jy1 / 33) * 8 + ((jy1 % 33) + 3) / 4 + jd +
                if (jm < 7) (jm - 1) * 31 else (jm - 7) * 30 + 186
            var gy = 400 * (days / 146097)
            days %= 146097
            if (days > 36524) {
                days--
                gy += 100 * (days / 36524)
                days %= 36524
                if (days >= 365) days++
            }
            gy += 4 * (days / 1461)
            days %= 1461
            if (days > 365) {
                gy += (days - 1) / 365
                days = (days - 1) % 365
            }
            var gd = days + 1
            val leap = (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0
            val monthDays = intArrayOf(31, if (leap) 29 else 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
            var gm = 0
            while (gm < 12 && gd > monthDays[gm]) {
                gd -= monthDays[gm]
                gm++
            }
            return intArrayOf(gy, gm + 1, gd)
        }

        /** Days in a Persian month; Esfand has 30 in leap years (33-year cycle). */
        @JvmStatic
        fun monthLength(year: Int, month: Int): Int = when {
            month <= 6 -> 31
            month <= 11 -> 30
            else -> {
                val next = toGregorian(year + 1, 1, 1)
                val esfandFirst = toGregorian(year, 12, 1)
                val a = Calendar.getInstance().apply { clear(); set(esfandFirst[0], esfandFirst[1] - 1, esfandFirst[2]) }
                val b = Calendar.getInstance().apply { clear(); set(next[0], next[1] - 1, next[2]) }
                ((b.timeInMillis - a.timeInMillis + 43_200_000L) / 86_400_000L).toInt()
            }
        }
    }
}
