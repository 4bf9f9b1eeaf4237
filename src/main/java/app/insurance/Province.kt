/*
 * Holds a province and its cities from Gson JSON as a FieldState item: nameFa is the title, name
 * the id, and the logo is empty.
 */
package app.insurance

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import vj.FieldState

data class Province(
    @SerializedName("cities") val cities: ArrayList<CityItem> = arrayListOf(),
    @SerializedName("name") val name: String? = null,
    @SerializedName("nameFa") val nameFa: String? = null,
    @SerializedName("users") private val users: Long = 0
) : Serializable,FieldState {
    override val logoUrl: String
        get() = ""
    /**
     * A null nameFa gives an empty string.
     */
    override val title: String
        get() = if (nameFa==null) "" else nameFa
    override val itemId: String
        get() = if (name==null) "" else name
}
