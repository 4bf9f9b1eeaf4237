/*
 * Holds every bank with its current status, as transfer.AvailableBanksResponse.Bank entries placed
 * directly in data, with the success flag and message.
 */
package api.transfer

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** All banks with their current status. */
data class BankModels(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: ArrayList<transfer.AvailableBanksResponse.Bank>? = null,
) : BaseModel() {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success
}
