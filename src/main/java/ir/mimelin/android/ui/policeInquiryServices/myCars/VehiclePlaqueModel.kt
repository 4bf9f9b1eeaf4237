/*
 * Serializable holder for a plate number and its document type; the type defaults to a car plate,
 * while id and number default to null.
 */
package ir.mimelin.android.ui.policeInquiryServices.myCars

import androidx.annotation.Keep
import app.model.booking.InformationListResponse
import java.io.Serializable

@Keep
class VehiclePlaqueModel(
        val id: String? = null,
        val type: InformationListResponse.DocumentType = InformationListResponse.DocumentType.CARPLATENUMBER,
        val plaqueNumber: String? = null)
    : Serializable
