package prefs

import java.util.Locale

/** User preferences the main screen reads. */
class Preferences {
    /** The language links are opened in: the device's. */
    fun getLanguage(): String = Locale.getDefault().language
}
