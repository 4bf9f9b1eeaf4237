package common

/** The screen contract under this package's name. */
typealias BackPressHandler = base.BackPressHandler
