/*
 * Carries the server's reply to a bill cart change: a success flag and an info text, read from the
 * keys "success" and "info".
 */
package app.bill

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Answer to changing the bill cart. */
data class BillCartResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
) : BaseModel() {
    /**
     * The property's JVM getter is renamed so it does not clash with the isSuccess() function
     * below; both return success.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success
}
