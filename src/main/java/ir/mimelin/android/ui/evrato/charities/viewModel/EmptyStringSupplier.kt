/*
 * Each invoke creates a separate MutableStateFlow of String whose starting value is the empty
 * string.
 */
package ir.mimelin.android.ui.evrato.charities.viewModel

import kotlinx.coroutines.flow.MutableStateFlow

object EmptyStringSupplier : () -> MutableStateFlow<String> {
    override fun invoke(): MutableStateFlow<String> = MutableStateFlow("")
}
