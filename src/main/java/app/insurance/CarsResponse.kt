/*
 * Holds the car brands the server lists for insurance, along with a success flag and an info text.
 * Gson fills it by the serialized names.
 */
package app.insurance

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Car brands and their models for insurance. */
data class CarsResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: ArrayList<insurance.CarBrand>? = null,
) : BaseModel() {
    /**
     * The JVM name keeps this getter apart from the isSuccess() function below, which has the same
     * signature.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success
}
