package analytics

import android.util.Log

/** The app's log: every message goes to logcat under one tag once [init] has run. */
object Logger {
    private const val TAG = "Mimelin"

    @Volatile
    private var enabled = false

    /** Turns logging on; called once when the application starts. */
    fun init() {
        enabled = true
    }

    /** Logs [message]; [isError] logs it at error level. */
    fun log(message: String, isError: Boolean = false) {
        if (!enabled) return
        if (isError) Log.e(TAG, message) else Log.i(TAG, message)
    }

    fun d(message: String) {
        if (enabled) Log.d(TAG, message)
    }

    fun debug(message: String) = d(message)

    fun v(message: String) {
        if (enabled) Log.v(TAG, message)
    }

    fun e(message: String) = log(message, true)

    fun logError(message: String) = log(message, true)
}
