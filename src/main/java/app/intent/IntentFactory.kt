package app.intent

/** The app's intent builder (see [intents.IntentFactory]). */
typealias IntentFactory = intents.IntentFactory
