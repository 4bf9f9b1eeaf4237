package api.user

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Which of the sent numbers were pre-registered. */
data class ContactResultModel(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: ArrayList<ContactResultItem>? = null,
) : BaseModel() {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    data class ContactResultItem(
        @SerializedName("phone")
        val phone: String? = null,
        @SerializedName("isRegistered")
        val isRegistered: Boolean = false,
        /** Why the number was not pre-registered; null when it was. */
        @SerializedName("error")
        val error: String? = null,
    ) : Serializable {
        /** The number under the name the result screen reads it by. */
        val phoneNumber: String? get() = phone
    }
}
