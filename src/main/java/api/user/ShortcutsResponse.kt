/*
 * Gson model of the shortcuts reply: data.transactions holds the pinned Transaction objects, or
 * null when the reply carries none, beside the success flag and info text.
 */
package api.user

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The transactions the user pinned as shortcuts. */
data class ShortcutsResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {
    /**
     * The renamed JVM getter lets this property sit beside isSuccess().
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    data class Data(
        @SerializedName("transactions")
        val transactions: ArrayList<ir.mimelin.android.data.model.api.transaction.Transaction>? = null,
    ) : Serializable
}
