package channelmodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A channel as its message screens see it. A channel without [channelId] stands for the user's
 * own inbox (all messages in one page).
 */
data class ChannelInfo(
    @SerializedName("id") val channelId: String? = null,
    @SerializedName("title") val title: String? = null,
    /** The channel's handle. */
    @SerializedName("name") val name: String? = null,
    /** Where paging starts: the time (ms) of the first message to show. */
    @SerializedName("firstMessageTime") val firstMessageTime: Long = 0L,
    @SerializedName("unreadInfo") val unreadInfo: UnreadInfo? = null,
) : Serializable {

    val id: String? get() = channelId

    data class UnreadInfo(
        @SerializedName("count") val count: Int? = null,
    ) : Serializable
}
