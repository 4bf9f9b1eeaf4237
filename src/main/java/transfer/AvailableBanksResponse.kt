package transfer

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The banks a card-to-card transfer can start from. */
data class AvailableBanksResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: ArrayList<Bank>? = null,
) : BaseModel() {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    /** A bank and whether its cards can be used as the source of a transfer now. */
    data class Bank(
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("persianName")
        val persianName: String? = null,
        @SerializedName("logo")
        val logo: String? = null,
        @SerializedName("isAvailable")
        val isAvailable: Boolean = false,
    ) : Serializable
}
