package app.util

/** Builds the app's intents (see [intents.IntentFactory]). */
typealias IntentFactory = intents.IntentFactory
