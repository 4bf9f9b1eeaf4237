/*
 * Holds the answer to a login: on success, data carries the access and refresh tokens, their type
 * and the signed-in account.User.
 */
package api.common

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Answer to a login: the tokens to store and the signed-in user. */
data class LoginResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {
    /**
     * The getter is renamed on the JVM so that this property and isSuccess() can coexist; both
     * return success.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    data class Data(
        @SerializedName("accessToken")
        val accessToken: String? = null,
        @SerializedName("refreshToken")
        val refreshToken: String? = null,
        @SerializedName("tokenType")
        val tokenType: String? = null,
        @SerializedName("user")
        val user: account.User? = null,
    ) : Serializable
}
