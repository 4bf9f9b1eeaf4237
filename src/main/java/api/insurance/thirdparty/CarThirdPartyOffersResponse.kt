/*
 * Holds third-party car insurance offers as a list of model.ValueItem placed directly in data, not
 * wrapped in an items object like other answers here.
 */
package api.insurance.thirdparty

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Third-party car insurance offers. */
data class CarThirdPartyOffersResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: ArrayList<model.ValueItem>? = null,
) : BaseModel() {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success
}
