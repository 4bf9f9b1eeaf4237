/*
 * Holds the completed car insurance order as a Transaction in data, with the server's success flag
 * and message; the isSuccess property and function both read success.
 */
package api.insurance.complete

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The completed car insurance order. */
data class CompleteCarInsuranceResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: ir.mimelin.android.data.model.api.transaction.Transaction? = null,
) : BaseModel() {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success
}
