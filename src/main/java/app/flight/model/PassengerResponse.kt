/*
 * Holds a passenger's details as Gson reads them and builds display names from them: the resolved
 * names prefer the local spelling and fall back to the English one, then feed the full name and
 * the titled name.
 */
package app.flight.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PassengerResponse(
    @SerializedName("firstName") var firstName: String? = "",
    @SerializedName("lastName") var lastName: String? = "",
    @SerializedName("firstNameEn") var firstNameEn: String? = "",
    @SerializedName("lastNameEn") var lastNameEn: String? = "",
    @SerializedName("passengerType") var passengerType: String? = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("dateOfBirth") var dateOfBirth: String? = "",
    @SerializedName("nationalId") var nationalId: String? = "",
    @SerializedName("passportNumber") var passportNumber: String? = "",
    @SerializedName("passportExpirationDate") var passportExpirationDate: String? = "",
    @SerializedName("nationality") var nationality: String? = "",
) : Serializable {
    // Falls back to the English name when the local one is blank, and to "" when both are
    val resolvedFirstName: String get() = if (!firstName.isNullOrBlank()) firstName ?: "" else if (!firstNameEn.isNullOrBlank()) firstNameEn ?: "" else ""
    /**
     * Same fallback as the first name; for example lastName null and lastNameEn "Doe" gives "Doe",
     * and both blank gives "".
     */
    val resolvedLastName: String get() = if (!lastName.isNullOrBlank()) lastName ?: "" else if (!lastNameEn.isNullOrBlank()) lastNameEn ?: "" else ""
    /**
     * The space is always inserted, so two blank names give a single space.
     */
    val fullName: String get() = "$resolvedFirstName $resolvedLastName"
    /**
     * The title is not checked, so an empty title puts ". " in front of the name.
     */
    val titledName: String get() = "$title. $fullName"
}
