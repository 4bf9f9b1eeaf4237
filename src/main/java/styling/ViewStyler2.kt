package styling

/** The code-layout view styler, [styling.ViewStyler]. */
typealias ViewStyler2 = styling.ViewStyler
