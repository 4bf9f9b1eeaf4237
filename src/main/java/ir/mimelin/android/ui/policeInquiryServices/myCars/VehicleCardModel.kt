/*
 * Serializable holder for a vehicle's id, name, VIN and card number, each nullable and defaulting
 * to null.
 */
package ir.mimelin.android.ui.policeInquiryServices.myCars

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class VehicleCardModel(
        val id: String? = null,
        val carName: String? = null,
        val vinNumber: String? = null,
        val carCardNumber: String? = null)
    : Serializable
