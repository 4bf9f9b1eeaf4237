package settings

import calendar.PersianCalendar

/** Date facts the forms read: the current Persian year. */
class AppSettings private constructor() {

    /** The current year in the Persian calendar. */
    val currentYear: Int get() = PersianCalendar().year

    /**
     * The current Persian year under the name the holder form's birth-date picker calls it by
     * (its year range runs to here, as [currentYear] does for the profile's picker).
     */
    fun screenWidth(): Int = currentYear

    companion object {
        private val INSTANCE = AppSettings()

        @JvmStatic fun instance(): AppSettings = INSTANCE
        @JvmStatic fun getInstance(): AppSettings = INSTANCE
    }
}
