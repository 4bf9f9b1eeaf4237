package analytics

import java.util.UUID

/**
 * Holds the id of the current session. A session starts with each change of login state; the
 * money-transfer calls send the id as their default secret.
 */
object Tracker {
    @Volatile
    private var sessionId: String? = null

    fun getSessionId(): String? = sessionId

    /** Starts a new session with a fresh id. */
    fun startSession() {
        sessionId = UUID.randomUUID().toString()
    }
}
