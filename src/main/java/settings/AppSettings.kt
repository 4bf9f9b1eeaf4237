package settings

import android.content.res.Resources
import calendar.PersianCalendar

/** Device and date facts the forms read: the screen width and the current Persian year. */
class AppSettings private constructor() {

    /** The current year in the Persian calendar. */
    val currentYear: Int get() = PersianCalendar().year

    /** Width of the screen in pixels. */
    fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    companion object {
        private val INSTANCE = AppSettings()

        @JvmStatic fun instance(): AppSettings = INSTANCE
        @JvmStatic fun getInstance(): AppSettings = INSTANCE
    }
}
