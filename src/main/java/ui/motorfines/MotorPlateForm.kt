package ui.motorfines

import android.content.Context
import ir.mimelin.android.data.model.api.information.CarItem
import splitties.views.dsl.core.Ui

/** The motorcycle plate inputs ([PlateFormView]) under the names the plate form uses. */
class MotorPlateForm(private val form: PlateFormView) : Ui by form {
    /** [listener] gets the left and right numbers on every change. */
    fun setOnMotorPlateChange(listener: (left: String, right: String) -> Unit) = form.setPlateListener(listener)

    /** Shows the plate of [item]. */
    fun setCarItem(item: CarItem) = form.setVehicle(item)
}

fun Context.createMotorPlateForm(): MotorPlateForm = MotorPlateForm(createPlateForm())
