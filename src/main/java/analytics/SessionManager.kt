package analytics

/** Reacts to login state changes for the rest of the app. */
object SessionManager {
    /** A login or logout begins a new tracking session. */
    fun onLoginModeChanged() {
        Tracker.startSession()
    }
}
