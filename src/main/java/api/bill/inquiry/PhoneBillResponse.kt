/*
 * A bill inquiry reply; the bills arrive two levels deep, as the data key inside the top data
 * object, typed BillInquiryPhone.
 */
package api.bill.inquiry

import api.base.BaseModel
import app.bill.BillInquiryPhone
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Answer to a bill inquiry: the bills found. */
data class PhoneBillResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {
    /**
     * Without this name the getter and isSuccess() would compile to one JVM method.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    data class Data(
        @SerializedName("data")
        val data: ArrayList<BillInquiryPhone>? = null,
    ) : Serializable
}
