/*
 * The reply to a channel file upload; the uploaded file comes under the top-level file key, beside
 * the strings in data.items.
 */
package api.channel

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An uploaded channel file. */
data class MediaResult(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
    /** The uploaded file: its type ("image", "video") and url. */
    @SerializedName("file")
    val file: model.ShareData.ShareMedia? = null,
) : BaseModel() {
    /**
     * The getter is renamed because its default JVM name would be identical to isSuccess(); Java
     * calls that function instead.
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
