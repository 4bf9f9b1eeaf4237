package ln

/** [PersianCalendar] under its shrunk name: `j()` is the year, `d()` the month, `b()` the day. */
typealias a_2 = PersianCalendar
