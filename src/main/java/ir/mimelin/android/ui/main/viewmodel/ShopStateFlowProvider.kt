/*
 * Creates a new mutable flow of nullable product category that starts on the shop category.
 */
package ir.mimelin.android.ui.main.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import shop.dto.ProductCategory

internal object ShopStateFlowProvider : () -> MutableStateFlow<ProductCategory?> {
    override fun invoke(): MutableStateFlow<ProductCategory?> = MutableStateFlow(ProductCategory.SHOP)
}
