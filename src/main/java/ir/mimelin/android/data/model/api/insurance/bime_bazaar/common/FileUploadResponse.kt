/*
 * Parses the server's reply to a document upload; data.url carries the uploaded file's address
 * that an ImageField keeps.
 */
package ir.mimelin.android.data.model.api.insurance.bime_bazaar.common

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An uploaded insurance document. */
data class FileUploadResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: UploadData? = null,
) : BaseModel() {
    /**
     * JvmName keeps this getter from clashing with isSuccess() on the JVM, where both would
     * otherwise be named isSuccess.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    data class UploadData(
        @SerializedName("url")
        val url: String? = null,
    ) : Serializable
}
