package shopstate

/** Another name for [store.ProductTypeHolder]. */
typealias ProductTypeHolder = store.ProductTypeHolder
