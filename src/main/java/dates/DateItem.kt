package dates

/** The Persian-calendar day of the flight screens (see [calendar.DateItem]). */
typealias DateItem = calendar.DateItem

/** Persian reading of a Gregorian day (see [calendar.DateItemFactory]). */
typealias DateItemFactory = calendar.DateItemFactory
