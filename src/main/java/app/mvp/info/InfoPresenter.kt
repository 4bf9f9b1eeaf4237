/*
 * Info presenter contract: a nullable Boolean state flow and a Channel of InfoAction, over a
 * BaseStateView of BackPressHandler.
 */
package app.mvp.info

import app.state.BackPressHandler
import app.state.BaseStateView
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.StateFlow

interface InfoPresenter : BaseStateView<BackPressHandler> {
    fun observeInfoState(): StateFlow<Boolean?>
    fun getInfoItems(): Channel<InfoAction>
}
