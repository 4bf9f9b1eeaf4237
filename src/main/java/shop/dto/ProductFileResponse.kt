package shop.dto

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A file the buyer uploaded for a product. */
data class ProductFileResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: UploadedFile? = null,
) : BaseModel() {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    /** A file the buyer uploaded. */
    data class UploadedFile(
        @SerializedName("url")
        val url: String? = null,
        @SerializedName("fileName")
        val fileName: String? = null,
    ) : Serializable {
        /** The id of the upload request this file answers (the file field's title); set by the app, not the server. */
        @Transient
        var ureId: String? = null

        /** The title of the file field the file was sent for: the request's [ureId]. */
        val title: String? get() = ureId
    }
}
