package jp

/** The app's intent and view helpers under this package's name. */
typealias IntentFactory = intents.IntentFactory
