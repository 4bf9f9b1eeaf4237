package markup

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A markup: the rows of text (title, description, image) shown under a key. */
data class ApiResponse(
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
        val items: ArrayList<FineItem>? = null,
    ) : Serializable {
        /** The rows under the name some screens read them by. */
        val markups: ArrayList<FineItem>? get() = items
    }

    data class FineItem(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("description")
        val description: String? = null,
        @SerializedName("image")
        val image: String? = null,
    ) : Serializable
}
