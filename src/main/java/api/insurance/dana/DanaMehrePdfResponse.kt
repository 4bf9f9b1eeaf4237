/*
 * Holds the link to an insurance policy PDF, read from data.link, beside the server's success flag
 * and message.
 */
package api.insurance.dana

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The link of an insurance policy PDF. */
data class DanaMehrePdfResponse(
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
     * link stays null when data carries no link key.
     */
    data class Data(
        @SerializedName("link")
        val link: String? = null,
    ) : Serializable
}
