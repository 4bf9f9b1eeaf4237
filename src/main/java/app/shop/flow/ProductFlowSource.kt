/*
 * Screen state contract whose actions arrive over one channel: observeProducts, the actions
 * property and actions() all return that same observeIntents channel, and attach only forwards to
 * attachView.
 */
package app.shop.flow

import kotlinx.coroutines.channels.Channel
import state.BackPressHandler
import state.BaseStateView

interface ProductFlowSource : BaseStateView<BackPressHandler> {
    /** The screen's actions, taken one at a time by handleIntent. */
    val observeIntents: Channel<ScreenAction>

    fun observeProducts(): Channel<ScreenAction> = observeIntents

    val actions: Channel<ScreenAction> get() = observeIntents

    fun actions(): Channel<ScreenAction> = observeIntents

    fun attachView(view: BackPressHandler?)

    fun attach(view: BackPressHandler?) = attachView(view)
}
