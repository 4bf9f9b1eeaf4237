package ir.mimelin.android.data.model.api.shop

/** A row of a product's specifications: a [Product.ProductField] (title and value). */
typealias Specification = Product.ProductField
