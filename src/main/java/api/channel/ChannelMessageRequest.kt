package api.channel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A new or edited channel post. [shareId] names the message being edited; [media] is the url of
 * a freshly uploaded file, [attachmentUrl] the kept file of the edited message.
 */
data class ChannelMessageRequest(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("body")
    val body: String? = null,
    @SerializedName("media")
    val media: String? = null,
) : Serializable {
    @SerializedName("link")
    var link: String? = null

    /** "url" when [link] is a web link. */
    @SerializedName("linkType")
    var linkType: String? = null

    @SerializedName("channelId")
    var channelId: String? = null

    @SerializedName("enabled")
    var enabled: Boolean = false

    @SerializedName("shareId")
    var shareId: String? = null

    @SerializedName("attachmentUrl")
    var attachmentUrl: String? = null
}
