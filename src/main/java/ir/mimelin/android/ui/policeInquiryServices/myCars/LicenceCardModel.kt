/*
 * Serializable holder for a licence card's id, number and owner, each nullable and defaulting to
 * null.
 */
package ir.mimelin.android.ui.policeInquiryServices.myCars

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class LicenceCardModel(
    val id: String? = null,
    val licenceNumber: String? = null,
    val owner: String? = null)
    : Serializable
