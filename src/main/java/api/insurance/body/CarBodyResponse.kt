/*
 * Holds the car body insurance order the server created or changed, as a Transaction in data, with
 * the success flag and message.
 */
package api.insurance.body

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The car body insurance order created or changed. */
data class CarBodyResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: ir.mimelin.android.data.model.api.transaction.Transaction? = null,
) : BaseModel() {
    /**
     * Java reads this as isSuccessValue(), apart from isSuccess().
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success
}
