/*
 * Holds the destination card holder a transfer goes to: the holder's name and an identifier in
 * data, with the success flag and message.
 */
package api.transfer

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The destination card holder a transfer goes to. */
data class ConfirmationResponse(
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
     * Both fields stay null when the server omits them.
     */
    data class Data(
        @SerializedName("destinationName")
        val destinationName: String? = null,
        @SerializedName("identifier")
        val identifier: String? = null,
    ) : Serializable
}
