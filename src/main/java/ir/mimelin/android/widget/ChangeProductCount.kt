package ir.mimelin.android.widget

/** The product count stepper ([AddProductCount]). */
typealias ChangeProductCount = AddProductCount
