package app.privotra.form

import app.insurance.fire.PrivoTraConfigResponse
import app.insurance.fire.PrivoTraOfferRequest
import splitties.views.dsl.core.Ui

/** One step of the fire insurance offer form, as its fragment drives it. */
interface PrivoTraFormView : Ui {
    /** The choices of this step's dropdown (estate or structure types). */
    fun setDataList(dataList: List<PrivoTraConfigResponse.ItemData>)

    /** The allowed ranges the step checks its numbers against. */
    fun setOfferData(data: PrivoTraConfigResponse.Data)

    /** Next gets the request with this step's answers written in; previous goes back. */
    fun setNavigationListeners(
        onNextClickListener: (offerRequest: PrivoTraOfferRequest) -> Unit,
        onPreviousClickListener: () -> Unit
    )
}
