package dq

/** A moment in the Persian calendar: `AppSettings(millis)` gives its year, month and day. */
typealias AppSettings = calendar.PersianCalendar
