/*
 * Suspends while the charity product section loads, so it must run inside a coroutine.
 */
package ir.mimelin.android.ui.main.sections.showcase.main

import shop.dto.ProductCategory
import product.ProductTypeHolder

suspend fun loadCharitySectionCoroutine() {
    ProductTypeHolder.loadSection(ProductCategory.CHARITY)
}
