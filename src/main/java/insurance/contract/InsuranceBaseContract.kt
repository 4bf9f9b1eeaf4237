/*
 * Insurance screen contract built on BaseStateView over BackPressHandler. Products, options and
 * the current offer request are exposed as nullable StateFlows, and actions are exposed through a
 * Channel.
 */
package insurance.contract

import app.insurance.fire.PrivoTraConfigResponse
import app.insurance.fire.PrivoTraOfferRequest
import app.insurance.fire.PrePurchasePrivoTraResponse
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.StateFlow
import mvi.BackPressHandler
import mvi.BaseStateView

interface InsuranceBaseContract : BaseStateView<BackPressHandler> {
    fun observeProducts(): StateFlow<PrePurchasePrivoTraResponse.PrivoTraData?>
    fun observeOptions(): StateFlow<PrivoTraConfigResponse.Data?>
    fun observeRequests(): StateFlow<PrivoTraOfferRequest?>
    fun observeActions(): Channel<InsuranceAction>

    /** The screen this state reports to; both names are used by the screens. */
    fun attachView(view: BackPressHandler?)
    fun setBackPressHandler(view: BackPressHandler?)
}
