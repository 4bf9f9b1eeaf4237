package api.charity

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The user's giveaways (GET user/giveaway/details): the charity their profit goes to as it is
 * earned, and the income they gave charities once.
 */
data class GiveawayDetailsResponse(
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
        @SerializedName("recurrent")
        val recurrent: Item? = null,
        @SerializedName("donations")
        val donations: ArrayList<Item>? = null,
    ) : Serializable

    /** A giveaway to the charity [charityId]; [amountRial] is what a one-off gift gave. */
    data class Item(
        @SerializedName("charityId")
        val charityId: String? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("icon")
        val icon: String? = null,
        @SerializedName("isDaily")
        val isDaily: Boolean = false,
        @SerializedName("amountRial")
        val amountRial: Long = 0,
    ) : Serializable
}
