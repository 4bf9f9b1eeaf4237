package qq

/** Another name for [themes.ThemeBuilder]. */
typealias ThemeBuilder = themes.ThemeBuilder
