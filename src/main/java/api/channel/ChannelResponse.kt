/*
 * The reply for one channel: besides success, info and data, the channel's details come from a
 * separate top-level channel key.
 */
package api.channel

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One channel. */
data class ChannelResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("channel")
    val channel: channelmodel.ChannelInfo? = null,
) : BaseModel() {
    /**
     * Renamed so the getter and isSuccess() do not compile to the same JVM method.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    data class Data(
        @SerializedName("items")
        val items: ArrayList<String>? = null,
    ) : Serializable
}
