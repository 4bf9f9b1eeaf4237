package jq

/** Another name for [colors.ColorResolver]. */
typealias ColorResolver = colors.ColorResolver
