package mvp

/** The screen interface that bill screens implement; see base.BackPressHandler. */
typealias BackPressHandler = base.BackPressHandler
