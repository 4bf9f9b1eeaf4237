package app.mvp.info

import app.state.BackPressHandler
import app.state.BaseStateView
import mo.f_2
import no.i0_2

/**
 * Back presses go through BackPressHandler via the base state view.
 */
interface InfoPresenter : BaseStateView<BackPressHandler> {
    fun observeInfoState(): i0_2<Boolean?>
    fun getInfoItems(): f_2<InfoAction>
}
