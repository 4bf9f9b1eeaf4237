package config

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Settings the app reads at start. */
data class AppConfigResponse(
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
        @SerializedName("inbox")
        val inbox: Inbox? = null,
    ) : Serializable

    /** The user's message box: how many messages are unread. */
    data class Inbox(
        @SerializedName("unreadCount")
        val unreadCount: Int? = null,
    ) : Serializable
}
