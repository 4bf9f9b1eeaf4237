/*
 * One page of the channels list, with the ChannelItem entries under data.items; null when the key
 * is missing.
 */
package api.channel

import api.base.BaseModel
import channel.ChannelItem
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A page of the channels list. */
data class ChannelsResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {
    /**
     * The JVM name avoids a clash with isSuccess(), which returns the same flag.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    data class Data(
        @SerializedName("items")
        val items: ArrayList<ChannelItem>? = null,
    ) : Serializable
}
