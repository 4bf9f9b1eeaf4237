package ir.mimelin.android.ui.shop.fragments.purchase

import android.widget.TextView
import kotlinx.coroutines.flow.collectLatest
import store.AppStateStore

/**
 * Collects the cart response flow of [AppStateStore] for this text view.
 */
suspend fun TextView.ViewTextCollector() {
    // Suspends while the flow keeps emitting. collectLatest cancels the block for a value as soon
    // as a newer value arrives.
    AppStateStore
        // Collect the latest value from the app state store
        .cartResponseFlow()
        .collectLatest {
        }
}
