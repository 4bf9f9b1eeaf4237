/*
 * Contract for a plate-entry form that is pre-filled from a CarItem and reports type, plate and
 * title on submit.
 */
package app.shop.ui

import app.model.booking.InformationListResponse.CarPlateNumber
import ir.mimelin.android.data.model.api.information.CarItem
import splitties.views.dsl.core.Ui

interface CarFormScreen : Ui {
    fun bindCarItem(data: CarItem)
    fun setSubmitListener(listener: ((type: String, plate: CarPlateNumber, title: String) -> Unit)?)
}
