/*
 * Holds the answer to starting a bank payment: its success flag, a message, and the gateway data.
 */
package response

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Answer to starting a bank payment: the gateway link, token and reference. */
data class PaymentInfoResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {
    /**
     * The getter is renamed on the JVM so it does not clash with the isSuccess() function; both
     * return success.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    /**
     * Link, token and reference may each be absent, and transactions arrives as a mutable list.
     */
    data class Data(
        @SerializedName("link")
        val link: String? = null,
        @SerializedName("token")
        val token: String? = null,
        @SerializedName("reference")
        val reference: String? = null,
        @SerializedName("transactions")
        val transactions: ArrayList<ir.mimelin.android.data.model.api.transaction.Transaction>? = null,
    ) : Serializable
}
