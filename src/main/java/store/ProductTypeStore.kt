package store

/** The shop's current product type ([ProductTypeHolder]). */
typealias ProductTypeStore = ProductTypeHolder
