/*
 * Factory object that builds a new Channel of StateAction on each call and attaches a handler that
 * ignores undelivered items.
 */
package ir.mimelin.android.ui.evrato.charities.viewModel

import kotlinx.coroutines.channels.Channel
import app.ui.state.StateAction

object ItemChannelSupplier : () -> Channel<StateAction> {
    /**
     * With default arguments this is a rendezvous channel, and ItemChecker runs for any element
     * that is lost when the channel is closed or cancelled.
     */
    override fun invoke(): Channel<StateAction> = Channel(
        onUndeliveredElement = ItemChecker
    )

    object ItemChecker : (StateAction) -> Unit {
        // Undelivered elements are simply dropped.
        override fun invoke(newItem: StateAction) {
        }
    }
}
