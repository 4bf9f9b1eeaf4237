package ir.mimelin.android.ui.main.sections.showcase.main

import event.MarkupEvent
import ir.mimelin.android.data.model.api.element.Element

/**
 * Reports a click by sending the element's markup key as a Selected event, suspending until the
 * channel accepts it.
 */
suspend fun MainShowcaseFragment.sendElementClickCoroutine(element: Element) {
    viewModel.eventChannel.send(MarkupEvent.Selected(element.markupKey))
}
