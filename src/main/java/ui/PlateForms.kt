package ui

import android.content.Context
import android.widget.EditText
import app.shop.ui.CarFormScreen
import app.shop.ui.createPlateForm as plateNumberForm

/**
 * The save-plate form, showing the car plate first when [isPersonalVehicle], else the motorcycle
 * plate; [personalVehicleListener] runs when the keyboard should close and
 * [commercialVehicleListener] when an input takes focus.
 */
fun createPlateForm(
    context: Context,
    isPersonalVehicle: Boolean,
    personalVehicleListener: () -> Unit,
    commercialVehicleListener: (EditText) -> Unit,
): CarFormScreen = context.plateNumberForm(isPersonalVehicle, personalVehicleListener, commercialVehicleListener)
