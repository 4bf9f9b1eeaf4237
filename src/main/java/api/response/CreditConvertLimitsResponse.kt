/*
 * Holds the smallest and largest profit amounts that may be turned into credit, in data, with the
 * server's success flag and message.
 */
package api.response

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The smallest and largest profit that may be turned into credit. */
data class CreditConvertLimitsResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    /**
     * Both limits default to 0 when the server omits them.
     */
    data class Data(
        @SerializedName("minAmount")
        val minAmount: Long = 0,
        @SerializedName("maxAmount")
        val maxAmount: Long = 0,
    ) : Serializable
}
