package insurance.contract

import app.insurance.fire.PrivoTraConfigResponse
import app.insurance.fire.PrivoTraOfferRequest
import app.insurance.fire.PrePurchasePrivoTraResponse
import mo.f_2
import mvi.BackPressHandler
import mvi.BaseStateView
import no.i0_2

interface InsuranceBaseContract : BaseStateView<BackPressHandler> {
    fun observeProducts(): i0_2<PrePurchasePrivoTraResponse.PrivoTraData?>
    /**
     * Config data is nullable, so subscribers must handle an emission that carries no data.
     */
    fun observeOptions(): i0_2<PrivoTraConfigResponse.Data?>
    fun observeRequests(): i0_2<PrivoTraOfferRequest?>
    fun observeActions(): f_2<InsuranceAction>

    /** The screen this state reports to; both names are used by the screens. */
    fun attachView(view: BackPressHandler?)
    fun setBackPressHandler(view: BackPressHandler?)
}
