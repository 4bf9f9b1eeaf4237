/*
 * Holds policy holder data from Gson, exposing only a display name.
 */
package app.insurance

import com.google.gson.annotations.SerializedName
import jc.BaseModel

data class PolicyHolder(
    @SerializedName("firstName") private val firstName: String? = null,
    @SerializedName("lastName") private val lastName: String? = null,
    @SerializedName("address") private val address: Address? = null,
    @SerializedName("nationalId") private val nationalId: String? = null,
    @SerializedName("birthDate") private val birthDate: String? = null,
) : BaseModel() {
    /**
     * Null parts become empty, and a space is added only before a last name, so a lone last name
     * keeps a leading space.
     */
    val fullName get() = "${if (firstName != null) firstName else ""}${if (lastName != null) " $lastName" else ""}"
}
