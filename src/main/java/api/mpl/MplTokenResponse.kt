/*
 * Holds the token the in-app MPL gateway needs for a payment, read from data.token, with the
 * server's success flag and message.
 */
package api.mpl

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The token of the in-app (MPL) gateway for a payment. */
data class MplTokenResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {
    /**
     * Renamed on the JVM to avoid clashing with isSuccess() below.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    data class Data(
        @SerializedName("token")
        val token: String? = null,
    ) : Serializable
}
