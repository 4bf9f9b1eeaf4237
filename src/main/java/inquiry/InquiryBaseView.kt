package inquiry

import state.BackPressHandler
import state.BaseStateView

interface InquiryBaseView : BaseStateView<BackPressHandler> {
    /**
     * Requests raised by the screen, each one an InquiryRequest case.
     */
    fun getStates(): mo.f_2<InquiryRequest>
}
