package app.insurance

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import model.FieldState

/** A city of a province. */
data class CityItem(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("name")
    val name: String? = null,
) : FieldState, Serializable {
    override val title: String get() = name ?: ""
    override val itemId: String get() = code ?: ""
    override val logoUrl: String get() = ""

    /** The code and name under the names the address form reads. */
    val id: String? get() = code
    val nameFa: String? get() = name
}
