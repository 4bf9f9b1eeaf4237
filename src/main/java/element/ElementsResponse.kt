/*
 * Gson model of a section's elements answer. Absent JSON fields leave the flag false and the data
 * null.
 */
package element

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.element.Element
import java.io.Serializable

/** The elements (banners, tiles) of a section. */
data class ElementsResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {
    /**
     * The "data" object; elements stays null when the field is missing.
     */
    data class Data(
        @SerializedName("elements")
        val elements: List<Element>? = null,
    ) : Serializable
}
