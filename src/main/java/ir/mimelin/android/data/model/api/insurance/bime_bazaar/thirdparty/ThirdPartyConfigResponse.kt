/*
 * Wraps the third-party wizard's ThirdPartyConfig in the server's success and info envelope; data
 * is null when the body leaves it out.
 */
package ir.mimelin.android.data.model.api.insurance.bime_bazaar.thirdparty

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Third-party insurance form settings. */
data class ThirdPartyConfigResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: ThirdPartyConfig? = null,
) : BaseModel() {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    /**
     * Both accessors return success, so Java and Kotlin callers can read it either way.
     */
    fun isSuccess(): Boolean = success
}
