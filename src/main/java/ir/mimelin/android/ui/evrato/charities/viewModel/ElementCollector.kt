/*
 * Hands the given element to the view model's elementChannel through a suspending emit call.
 */
package ir.mimelin.android.ui.evrato.charities.viewModel

import oc.ElementState

suspend fun ElementCollector(
    model: CharityViewModel,
    item: ElementState.Element
) = model.elementChannel.emit(item)
