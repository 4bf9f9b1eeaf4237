package appbar

/** The shared button factory, [app.appbar.ButtonFactory]. */
typealias ButtonFactory = app.appbar.ButtonFactory
