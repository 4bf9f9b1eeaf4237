package product

/** The current shop section holder under the name the home showcase uses. */
typealias ProductTypeHolder = store.ProductTypeHolder
