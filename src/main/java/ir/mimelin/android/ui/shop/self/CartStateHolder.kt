package ir.mimelin.android.ui.shop.self

import kotlinx.coroutines.flow.MutableStateFlow
import shop.dto.ProductSubcategory

// Shared factory producing an empty state flow each time it is invoked
internal object CartStateHolder : () -> MutableStateFlow<ProductSubcategory?> {
    /**
     * Separate calls yield separate flows that never see each other's emissions.
     */
    override fun invoke(): MutableStateFlow<ProductSubcategory?> = MutableStateFlow(null)
}
