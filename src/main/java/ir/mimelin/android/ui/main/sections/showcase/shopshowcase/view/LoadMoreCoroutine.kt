/*
 * Waits two seconds, then shows the next page of items.
 */
package ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun ShopShowcaseFragment.loadMoreCoroutine() {
    delay(2000L)
    // Updates to the page counter and the adapter run on the main dispatcher.
    withContext(Dispatchers.Main) {
        appendPageCoroutine()
    }
}
