package carplate

import android.content.Context
import ui.carfines.createCarPlateForm as carPlateForm

/** A car plate's four inputs (see [ui.carfines.CarPlateForm]). */
typealias CarPlateForm = ui.carfines.CarPlateForm

/** A car plate form for showing a plate, without keyboard callbacks. */
fun createCarPlateForm(context: Context): CarPlateForm = context.carPlateForm(null, null)
