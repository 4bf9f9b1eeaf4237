package `in`

/** The screens' app bar factory, [app.appbar.AppBarFactory]. */
typealias AppBarFactory = app.appbar.AppBarFactory
