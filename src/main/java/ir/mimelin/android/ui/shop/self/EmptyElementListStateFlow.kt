/*
 * Produces a new MutableStateFlow of Element lists, starting from an empty list, on each
 * invocation.
 */
package ir.mimelin.android.ui.shop.self

import ir.mimelin.android.data.model.api.element.Element
import kotlinx.coroutines.flow.MutableStateFlow

internal object EmptyElementListStateFlow :
    Function0<MutableStateFlow<List<Element>>> {
    override fun invoke(): MutableStateFlow<List<Element>> =
        MutableStateFlow(emptyList())
}
