package api.user

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The user's favourite numbers after a change. */
data class FavoriteNumbersResponse(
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
        @SerializedName("numbers")
        val numbers: ArrayList<account.ContactInfo>? = null,
    ) : Serializable {
        /** The numbers under the name the favourites screen reads. */
        val contacts: ArrayList<account.ContactInfo>? get() = numbers
    }
}
