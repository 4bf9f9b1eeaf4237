package r6

/** A text appearance read from a style, Material's [com.google.android.material.resources.TextAppearance]. */
typealias d_2 = com.google.android.material.resources.TextAppearance
