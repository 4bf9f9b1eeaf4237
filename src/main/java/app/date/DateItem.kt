package app.date

/** The Persian-calendar day of the flight screens (see [calendar.DateItem]). */
typealias DateItem = calendar.DateItem
