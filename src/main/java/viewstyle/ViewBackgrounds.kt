package viewstyle

/** Another name for [styling.ViewStyler] (its background setters). */
typealias ViewBackgrounds = styling.ViewStyler
