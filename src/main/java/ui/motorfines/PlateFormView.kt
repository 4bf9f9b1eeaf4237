package ui.motorfines

import ir.mimelin.android.data.model.api.information.CarItem
import oq.a_2

interface PlateFormView: a_2 {

    /**
     * The left part is read from indices 0–2 and the right part from index 4 on.
     */
    fun setPlate(data: String)

    fun setVehicle(vehicle: CarItem)

    /**
     * Pass null to stop plate updates.
     */
    fun setPlateListener(listener: ((left: String, right: String) -> Unit)?)

    /** The same as [setPlate]; null shows an empty plate. */
    fun setPlateNumber(plateNumber: String?) = setPlate(plateNumber.orEmpty())

    /** The same as [setPlateListener]. */
    fun setOnPlateChangedListener(listener: (left: String, right: String) -> Unit) = setPlateListener(listener)

}
