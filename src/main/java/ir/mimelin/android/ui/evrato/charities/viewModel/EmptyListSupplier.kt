/*
 * Factory object whose every call returns a new MutableStateFlow that starts with an empty list of
 * ValueName entries.
 */
package ir.mimelin.android.ui.evrato.charities.viewModel

import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import kotlinx.coroutines.flow.MutableStateFlow

object EmptyListSupplier : () -> MutableStateFlow<List<ValueName>> {
    override fun invoke(): MutableStateFlow<List<ValueName>> = MutableStateFlow(emptyList())
}
