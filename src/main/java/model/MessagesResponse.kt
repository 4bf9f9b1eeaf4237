package model

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Messages of a channel: a cursor [page] (channel paging, the inbox) or a numbered list in
 * [data] (the owner's messages).
 */
data class MessagesResponse(
    @SerializedName("page")
    val page: Page? = null,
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
        @SerializedName("items")
        val items: ArrayList<ShareData>? = null,
    ) : Serializable

    data class Page(
        @SerializedName("messages")
        val messages: List<ShareData>? = null,
        @SerializedName("meta")
        val meta: Meta? = null,
    ) : Serializable

    /** Cursors (message times) of the neighbouring pages; -1 where there is none. */
    data class Meta(
        @SerializedName("prevCursor")
        val prevCursor: Long? = null,
        @SerializedName("nextCursor")
        val nextCursor: Long? = null,
    ) : Serializable
}
