package views

/** dp and dimension-resource sizes in pixels ([gp.DimensionUtils]). */
typealias DimensionUtils = gp.DimensionUtils
