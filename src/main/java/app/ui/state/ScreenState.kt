/*
 * Shared screen contract: actions arrive through a Channel, where each sent element is received
 * once, while categories holds the latest list.
 */
package app.ui.state

import base.BackPressHandler
import base.BaseStateView
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.StateFlow
import section.ProductSection

interface ScreenState : BaseStateView<BackPressHandler> {
    val actions: Channel<StateAction>
    val categories: StateFlow<List<ProductSection>>
}
