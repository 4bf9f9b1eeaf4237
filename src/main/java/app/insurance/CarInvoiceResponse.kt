/*
 * Holds the server's answer to a car insurance invoice request: a success flag, an info text and
 * the invoice.
 */
package app.insurance

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The invoice of a car insurance order. */
data class CarInvoiceResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Invoice? = null,
) : BaseModel() {
    /**
     * The JVM name is changed so this getter does not clash with isSuccess() below.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success
}
