package ir.mimelin.android.ui.evrato.charities.viewModel

import kotlinx.coroutines.flow.MutableStateFlow
import pd.ProductSectionState

/**
 * Each call builds a fresh flow, so holders never share one section list.
 */
object EmptyItemListSupplier : () -> MutableStateFlow<List<ProductSectionState.Content.ProductSection>> {
    override fun invoke(): MutableStateFlow<List<ProductSectionState.Content.ProductSection>> =
        MutableStateFlow(emptyList())
}
