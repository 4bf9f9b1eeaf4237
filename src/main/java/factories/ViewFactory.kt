package factories

/** Builds views and themed contexts in code (see [viewdsl.ViewFactory]). */
typealias ViewFactory = viewdsl.ViewFactory
