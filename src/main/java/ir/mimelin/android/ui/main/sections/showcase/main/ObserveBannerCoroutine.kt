/*
 * Adds a preview row and then a scroll row to the showcase adapter, built from the first banner
 * item only.
 */
package ir.mimelin.android.ui.main.sections.showcase.main

import showcase.ShowcaseEvent
import view.ViewFactory

fun MainShowcaseFragment.observeBannerCoroutine(it: ViewFactory.BannerState?) {
    if (it == null || it.items.isEmpty()) return
    val element = it.items.first()
    // A first item without a picture adds nothing, even if later items have one.
    val picture = element.picture ?: return
    mAdapter.addItem(
        ShowcaseEvent.Preview(
            3f,
            image = picture.url,
            meta = element
        )
    )
    mAdapter.addItem(ShowcaseEvent.Scroll(3.1f, 0))
}
