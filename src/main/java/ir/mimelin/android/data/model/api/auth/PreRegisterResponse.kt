package ir.mimelin.android.data.model.api.auth

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Answer to checking a number before registration: what the user must do next. */
data class PreRegisterResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    /**
     * [state] is "register" (a new number), "verify" (a number an inviter pre-registered) or
     * "login" (an existing user). [block] is set for a blocked user: "permanent" or "verifyLater".
     */
    data class Data(
        @SerializedName("state")
        val state: String? = null,
        @SerializedName("block")
        val block: String? = null,
        @SerializedName("isRegistered")
        val isRegistered: Boolean = false,
        @SerializedName("referId")
        val referId: String = "",
    ) : Serializable {
        fun requiresVerification(): Boolean = state == "verify"
        fun requiresRegistration(): Boolean = state == "register"
        fun isBlocked(): Boolean = block != null
        fun isPermanentlyBlocked(): Boolean = block == "permanent"
        fun canVerifyLater(): Boolean = block == "verifyLater"
    }
}
