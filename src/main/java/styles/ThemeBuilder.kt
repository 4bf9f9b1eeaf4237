package styles

/** The Material theme overlay, [themes.ThemeBuilder]. */
typealias ThemeBuilder = themes.ThemeBuilder
