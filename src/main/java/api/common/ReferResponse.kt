/*
 * Holds the answer to setting a referer: the success flag, the message, fine items in data and the
 * updated user at the top level.
 */
package api.common

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Answer to setting the referer: the updated user. */
data class ReferResponse(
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

    data class Data(
        @SerializedName("items")
        val items: ArrayList<markup.ApiResponse.FineItem>? = null,
    ) : Serializable

    /**
     * This is declared outside the constructor, so the data class's equals, hashCode, toString and
     * copy ignore it.
     */
    @SerializedName("user")
    val user: account.User? = null
}
