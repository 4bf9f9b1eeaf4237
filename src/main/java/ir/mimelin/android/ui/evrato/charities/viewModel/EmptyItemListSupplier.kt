/*
 * Object usable as a factory function: each invoke builds a new MutableStateFlow that starts with
 * an empty list of product sections, so separate callers get separate flows.
 */
package ir.mimelin.android.ui.evrato.charities.viewModel

import kotlinx.coroutines.flow.MutableStateFlow
import product.ProductSectionState

object EmptyItemListSupplier : () -> MutableStateFlow<List<ProductSectionState.ProductSectionContent.ProductSection>> {
    override fun invoke(): MutableStateFlow<List<ProductSectionState.ProductSectionContent.ProductSection>> =
        MutableStateFlow(emptyList())
}
