/*
 * Holds the signed-in user as the server reports it, with any update offer and message in data;
 * callers can read the user directly, or only when success is true.
 */
package api.common

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The signed-in user as the server has it (GET user/info). */
data class UserInfoResponse(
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
        @SerializedName("user")
        val user: account.User? = null,
        @SerializedName("update")
        val update: api.handshake.UpdateModels.UpdateInfo? = null,
        @SerializedName("info")
        val info: String? = null,
    ) : Serializable

    /** The signed-in user (the same as data.user). */
    val user: account.User? get() = data?.user

    /**
     * Returns data.user only when success is true; a failed answer gives null even if data carries
     * a user.
     */
    fun getDataIfSuccess(): account.User? = if (success) data?.user else null
}
