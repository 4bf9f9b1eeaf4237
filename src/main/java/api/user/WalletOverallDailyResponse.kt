package api.user

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The daily overview of the wallet. */
data class WalletOverallDailyResponse(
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

    /** The days of the overview, or null. */
    val items: ArrayList<DailyItem>? get() = data?.items

    data class Data(
        @SerializedName("items")
        val items: ArrayList<DailyItem>? = null,
        @SerializedName("total")
        val total: Long = 0,
    ) : Serializable

    /** The wallet change of one day. */
    /** [day] counts back from today (0 = today). */
    data class DailyItem(
        @SerializedName("day")
        val day: Int = 0,
        @SerializedName("date")
        val date: String? = null,
        @SerializedName("amount")
        val amount: Int = 0,
    ) : Serializable
}
