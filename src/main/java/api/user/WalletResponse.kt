/*
 * Gson model of the wallet reply: data.items lists IncomeResponse entries and data.balance gives
 * the balance as a Long, next to the success flag and info text.
 */
package api.user

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import models.IncomeResponse

/** Wallet entries of the user. */
data class WalletResponse(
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

    /**
     * balance reads 0 when the reply omits it.
     */
    data class Data(
        @SerializedName("items")
        val items: ArrayList<IncomeResponse>? = null,
        @SerializedName("balance")
        val balance: Long = 0,
    ) : Serializable
}
