package app.contract

/**
 * The send side that a screen sees of a view model's intent channel. Each value is turned into the
 * view model's own intent and sent on, so a screen may speak its own event type.
 */
class IntentSender<T>(private val sink: suspend (T) -> Unit) {
    /** Suspends like the channel behind it until the view model's loop takes the intent. */
    suspend fun send(value: T) = sink(value)
}
