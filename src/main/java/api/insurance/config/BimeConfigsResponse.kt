/*
 * Holds the car body insurance form settings, a CarBodyOptions in data, with the success flag and
 * message; isSuccess as a property or a function returns success.
 */
package api.insurance.config

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The car body insurance form settings. */
data class BimeConfigsResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: ir.mimelin.android.data.model.api.insurance.bime_bazaar.body.CarBodyOptions? = null,
) : BaseModel() {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success
}
