/*
 * Holds the user's recurrent charity payments as the server returns them: each item in data is a
 * charity.CharityFlow.Response, beside the success flag and message.
 */
package api.charity

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The recurrent charity payments of the user. */
data class RecurrentPaymentsResponse(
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
     * items stays null when the key is absent.
     */
    data class Data(
        @SerializedName("items")
        val items: ArrayList<charity.CharityFlow.Response>? = null,
    ) : Serializable
}
