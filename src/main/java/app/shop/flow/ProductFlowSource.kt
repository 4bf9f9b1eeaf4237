package app.shop.flow

import mo.f_2
import state.BackPressHandler
import state.BaseStateView

/**
 * A state view that also emits ScreenAction events from observeProducts.
 */
interface ProductFlowSource : BaseStateView<BackPressHandler> {
    fun observeProducts(): f_2<ScreenAction>
}
