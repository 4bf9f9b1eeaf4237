package app.contract

import kotlinx.coroutines.channels.Channel

interface BillIntentHandler {
    fun intentChannel(): Channel<BillIntent>

    /** Starts the loop that takes intents from intentChannel; run it once per view model. */
    fun handleIntent()
}
