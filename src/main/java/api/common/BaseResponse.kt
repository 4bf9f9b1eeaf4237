package api.common

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A plain answer: whether the request succeeded and the server's message. */
data class BaseResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
) : BaseModel() {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success
}
