package shop

/** Another name for [product.ProductSectionState]. */
typealias ProductSectionState = product.ProductSectionState
