package app.util

/** Another name for [colors.ColorResolver]. */
typealias ColorResolver = colors.ColorResolver
