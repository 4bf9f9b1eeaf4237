package style

/** The code-layout view styler, [styling.ViewStyler]. */
typealias ViewStyler = styling.ViewStyler
