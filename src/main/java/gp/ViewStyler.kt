package gp

/** Another name for [styling.ViewStyler]. */
typealias ViewStyler = styling.ViewStyler
