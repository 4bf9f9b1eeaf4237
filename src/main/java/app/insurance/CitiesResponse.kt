package app.insurance

import api.base.BaseModel
import com.google.gson.annotations.SerializedName

/** The provinces (with their cities) an insurance policy can be delivered to. */
data class CitiesResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("cities")
    val cities: ArrayList<Province>? = null,
) : BaseModel() {
    /** The same answer under the name the address form reads it by (data.cities). */
    val data: CitiesResponse get() = this
}
