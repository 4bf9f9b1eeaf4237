/*
 * A bill inquiry reply parsed by Gson; data carries the bill and payment ids, the amount and, for
 * the saved-bills call, a list.
 */
package api.bill.inquiry

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Answer to a bill inquiry. */
data class BillsResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {
    /**
     * The renamed JVM getter avoids a signature clash with isSuccess(), so Kotlin reads the
     * property and Java calls the function.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    data class Data(
        @SerializedName("billId")
        val billId: String? = null,
        @SerializedName("paymentId")
        val paymentId: String? = null,
        @SerializedName("amount")
        val amount: Long = 0,
        /** The user's saved bills (GET user/bills). */
        @SerializedName("bills")
        val bills: ArrayList<mc.IncomeView>? = null,
    ) : Serializable
}
