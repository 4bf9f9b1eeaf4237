package app.ui.state

import base.BackPressHandler
import base.BaseStateView
import mo.f_2
import no.i0_2
import section.ProductSection

interface ScreenState : BaseStateView<BackPressHandler> {
    /**
     * Every screen state exposes the same action type and category sections.
     */
    val actions: f_2<StateAction>
    val categories: i0_2<List<ProductSection>>
}
