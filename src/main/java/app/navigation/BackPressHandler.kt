package app.navigation

/** The screen contract that back presses and loading / error display go through. */
typealias BackPressHandler = base.BackPressHandler
