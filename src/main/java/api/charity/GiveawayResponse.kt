package api.charity

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * What the user gives a charity of their income (GET user/giveaway?charityId=): the income they
 * may give now, whether their profit goes to it as it is earned, and what they gave it once.
 */
data class GiveawayResponse(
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
        @SerializedName("charityId")
        val charityId: String? = null,
        @SerializedName("title")
        val title: String? = null,
        /** The income the user may give now, in rial. */
        @SerializedName("incomeRial")
        val incomeRial: Long = 0,
        /** The user's profit goes to this charity as it is earned, each day ([isDaily]) or month. */
        @SerializedName("isRecurrent")
        val isRecurrent: Boolean = false,
        @SerializedName("isDaily")
        val isDaily: Boolean = false,
        /** What the user has given this charity once, in rial. */
        @SerializedName("donatedRial")
        val donatedRial: Long = 0,
    ) : Serializable
}
