package viewutils

/** The code-layout view styler, [styling.ViewStyler]. */
typealias TextViewStyler = styling.ViewStyler
