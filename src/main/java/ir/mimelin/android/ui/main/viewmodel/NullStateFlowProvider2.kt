/*
 * Creates a fresh mutable flow of nullable showcase element data, set to null on creation.
 */
package ir.mimelin.android.ui.main.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import element.ElementsResponse as ShowCaseBanner

internal object NullStateFlowProvider2 : () -> MutableStateFlow<ShowCaseBanner.Data?> {
    override fun invoke(): MutableStateFlow<ShowCaseBanner.Data?> = MutableStateFlow(null)
}
