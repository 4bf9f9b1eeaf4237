/*
 * Holds a car model read from JSON by Gson and presents it as a FieldState item with a title, an
 * id and an empty logo.
 */
package app.insurance

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import vj.FieldState

data class CarModel(
    @SerializedName("name") val name: String? = null,
    @SerializedName("nameEn") val nameEn: String? = null,
    @SerializedName("carBrand") private val carBrand: String? = null,
    @SerializedName("type") private val type: String? = null,
    @SerializedName("carBrandName") val carBrandName: String? = null,
) : Serializable, FieldState {
    override val logoUrl: String
        get() = ""
    /**
     * Uses name, else carBrandName, else an empty string.
     */
    override val title: String
        get() = name ?: carBrandName ?: ""
    /**
     * Uses nameEn, else carBrand, else an empty string.
     */
    override val itemId: String
        get() = nameEn ?: carBrand ?: ""

    override fun toString(): String =
        "Model(name=$name, nameEn=$nameEn, carBrand=$carBrand, type=$type, carBrandName=$carBrandName)"
}
