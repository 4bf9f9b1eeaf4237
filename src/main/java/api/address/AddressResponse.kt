/*
 * The server's reply listing the user's saved addresses, read by Gson from the success, info and
 * data keys.
 */
package api.address

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.shop.address.Address
import java.io.Serializable

/** The user's addresses. */
data class AddressResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {
    /**
     * The getter is renamed on the JVM so it does not clash with the isSuccess() function below;
     * both return success.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    data class Data(
        @SerializedName("addresses")
        val addresses: ArrayList<Address>? = null,
    ) : Serializable
}
