package ln

/** [calendar.PersianCalendar] under its short name: `j()` is the year, `d()` the month, `b()` the day. */
class PersianCalendar : calendar.PersianCalendar() {
    fun j(): Int = year
    fun d(): Int = month
    fun b(): Int = day
}
