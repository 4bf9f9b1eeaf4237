package motorplate

import android.content.Context
import ui.motorfines.PlateFormView
import ui.motorfines.createPlateForm as motorPlateForm

/** A motorcycle plate form for showing a plate, without keyboard callbacks. */
fun createPlateForm(context: Context): PlateFormView = context.motorPlateForm()
