/*
 * Holds the transfer transaction after payment, a Transaction in data, with the server's success
 * flag and message; isSuccess as a property or a function reads success.
 */
package api.transfer

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.transaction.Transaction
import java.io.Serializable

/** The transfer transaction after payment. */
data class TransactionStatusResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: ir.mimelin.android.data.model.api.transaction.Transaction? = null,
) : BaseModel() {
    /**
     * The JVM name differs so that Java can call both getters.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success
}
