package state

/** The shop's current product type (shop / charity / brand), held in one place. */
typealias ProductTypeHolder = store.ProductTypeHolder
