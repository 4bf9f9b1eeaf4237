/*
 * Gson model of the invited-count reply: a success flag, an info text and a data block whose count
 * holds the number of people invited.
 */
package api.user

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** How many people the user invited. */
data class InvitedCountResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {
    /**
     * The renamed getter avoids a JVM signature clash with the isSuccess() function.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    data class Data(
        @SerializedName("count")
        val count: Int = 0,
    ) : Serializable
}
