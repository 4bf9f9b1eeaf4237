package viewutils

/** The code-layout view styler, [styling.ViewStyler]. */
typealias ViewStyler = styling.ViewStyler
