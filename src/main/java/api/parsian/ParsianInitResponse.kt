/*
 * Holds the token that starts the Parsian in-app gateway, read from data.token, with the server's
 * success flag and message.
 */
package api.parsian

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The token the Parsian in-app gateway starts with. */
data class ParsianInitResponse(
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
     * token stays null when data has no token key.
     */
    data class Data(
        @SerializedName("token")
        val token: String? = null,
    ) : Serializable
}
