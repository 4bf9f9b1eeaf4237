package ic

/** The name CallbackWrapper gives the app's log. */
typealias Logger = analytics.Logger
