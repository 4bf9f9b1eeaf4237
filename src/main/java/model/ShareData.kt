package model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One message of a channel (or of the user's own inbox). The message's attachment is read as
 * [attachment], [media] (the composer, which can drop it) and [file] (the player and viewers);
 * its title, text and time are stored as [name], [paymentToken] and [createDate] and read as
 * [title], [text] and [createdAt].
 */
data class ShareData(
    @SerializedName("id") val id: String? = null,
    @SerializedName("title") val name: String? = null,
    @SerializedName("text") val paymentToken: String? = null,
    @SerializedName("description") val description: String? = null,
    /** Milliseconds since the epoch. */
    @SerializedName("createdAt") val createDate: Long? = null,
    @SerializedName("link") val link: ShareLink? = null,
    @SerializedName("status") val status: Status? = null,
    /** The sender: its id, name and avatar url. */
    @SerializedName("sender") val sourceNote: ShareMedia? = null,
    @SerializedName("attachment") var attachment: ShareMedia? = null,
    @SerializedName("action") val action: Action? = null,
    @SerializedName("isScheduled") val isScheduled: Boolean? = null,
    /** True while the message waits for review, false once it was rejected. */
    @SerializedName("isPending") val isPending: Boolean? = null,
    /** Written by the current user. */
    @SerializedName("isOwn") val isOwn: Boolean? = null,
) : Serializable {

    val title: String? get() = name

    val text: String? get() = paymentToken

    val createdAt: Long? get() = createDate

    var media: ShareMedia?
        get() = attachment
        set(value) {
            attachment = value
        }

    val file: ShareMedia? get() = attachment

    /** The charge PIN of a "pin" [action], as the screens that dial or copy it read it. */
    val charge: Charge? get() = action?.takeIf { it.type == "pin" }?.let { Charge(it.value, it.operatorName) }

    /** A link shown under the message; [content] is its url. */
    data class ShareLink(
        @SerializedName("url") val content: String? = null,
        @SerializedName("thumbnail") val imageLink: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("description") val description: String? = null,
        /** "url" for a web link. */
        @SerializedName("type") val type: String? = null,
    ) : Serializable {
        val url: String? get() = content
    }

    /** Review state of the message. */
    data class Status(
        @SerializedName("isVerified") val isVerified: Boolean? = null,
        @SerializedName("isApproved") val isApproved: Boolean? = null,
        /** Why the message was rejected. */
        @SerializedName("description") val description: String? = null,
        /** Shows the card's top corner button, which opens its menu (edit, copy, delete): the reader owns the channel. */
        @SerializedName("isPlayable") val isPlayable: Boolean? = null,
    ) : Serializable

    /** A file (image, audio, video, file, url) or a person (id, name, avatar as [url]). */
    data class ShareMedia(
        @SerializedName("type") val type: String? = null,
        @SerializedName("id") val id: Int? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("url") val url: String? = null,
        @SerializedName("thumbnailUrl") val thumbnailUrl: String? = null,
        @SerializedName("dimension") val dimension: Dimension? = null,
    ) : Serializable

    /** Pixel size of an image or video. */
    data class Dimension(
        @SerializedName("width") val width: Int? = null,
        @SerializedName("height") val height: Int? = null,
    ) : Serializable

    /** What tapping the message does: "url", "file", "pin" (a charge PIN of [operatorName]) or "phone". */
    data class Action(
        @SerializedName("type") val type: String? = null,
        @SerializedName("value") val value: String? = null,
        @SerializedName("operatorName") val operatorName: String? = null,
    ) : Serializable

    /** A charge code to dial with [operator]. */
    data class Charge(
        @SerializedName("code") val code: String? = null,
        @SerializedName("operator") val operator: String? = null,
    ) : Serializable
}
