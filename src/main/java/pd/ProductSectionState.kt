package pd

/** The showcase section state, [product.ProductSectionState]. */
typealias ProductSectionState = product.ProductSectionState
