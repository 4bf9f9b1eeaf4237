/*
 * Factory object whose invoke returns a new nullable MutableStateFlow of elements that starts at
 * null until a value is set.
 */
package ir.mimelin.android.ui.evrato.charities.viewModel

import kotlinx.coroutines.flow.MutableStateFlow
import oc.ElementState

object NullElementSupplier : () -> MutableStateFlow<ElementState.Element?> {
    override fun invoke(): MutableStateFlow<ElementState.Element?> = MutableStateFlow(null)
}
