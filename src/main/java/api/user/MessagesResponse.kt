/*
 * Gson model of the inbox reply: data.items holds messages, each with a title and caption, an
 * epoch-millisecond date, an optional link preview and an optional sender. Every message field is
 * nullable, so readers must handle absent parts of a message.
 */
package api.user

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Messages of the user's own inbox. */
data class MessagesResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {
    /**
     * The getter's JVM name is changed so it does not collide with isSuccess() below.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    data class Data(
        @SerializedName("items")
        val items: ArrayList<Message>? = null,
    ) : Serializable

    /** One inbox message; [date] is in milliseconds since the epoch. */
    data class Message(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("caption")
        val caption: String? = null,
        @SerializedName("date")
        val date: Long? = null,
        @SerializedName("link")
        val link: Link? = null,
        @SerializedName("sender")
        val sender: Sender? = null,
    ) : Serializable

    /**
     * Preview of the linked page: the url to open, a thumbnail image address, a title and a
     * description.
     */
    data class Link(
        @SerializedName("url")
        val url: String? = null,
        @SerializedName("thumbnail")
        val thumbnail: String? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("description")
        val description: String? = null,
    ) : Serializable

    /**
     * The sender id is a Long, unlike the String ids used by the other models here.
     */
    data class Sender(
        @SerializedName("id")
        val id: Long? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("avatar")
        val avatar: String? = null,
    ) : Serializable
}
