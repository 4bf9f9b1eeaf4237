package viewutils

/** dp to pixels, [gp.DimensionUtils]. */
typealias DimensionUtils = gp.DimensionUtils
