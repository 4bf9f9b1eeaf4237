/*
 * Adds to the back-press-aware state view a Channel that carries InquiryRequest values.
 */
package inquiry

import kotlinx.coroutines.channels.Channel
import state.BackPressHandler
import state.BaseStateView

interface InquiryBaseView : BaseStateView<BackPressHandler> {
    fun getStates(): Channel<InquiryRequest>
}
