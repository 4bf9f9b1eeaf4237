package app.ui.form

import app.insurance.Province
import app.insurance.fire.PrivoTraPurchaseRequest
import splitties.views.dsl.core.Ui

/** A step form of the fire-insurance purchase (personal data, address). */
interface FormView : Ui {
    /** Next hands on the request filled from the form; previous goes back a step. */
    fun setNavigationListeners(onNextClickListener: (PrivoTraPurchaseRequest) -> Unit, onPreviousClickListener: () -> Unit)

    /** The provinces (with their cities) for the address fields. */
    fun onCitiesLoaded(data: ArrayList<Province>)
}
