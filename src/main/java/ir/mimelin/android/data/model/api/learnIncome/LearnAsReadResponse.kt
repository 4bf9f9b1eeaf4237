/*
 * Carries only the success flag and info text of a mark-as-read call; when the body omits them,
 * success stays false and info stays null.
 */
package ir.mimelin.android.data.model.api.learnIncome

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Answer to marking a learning component as read. */
data class LearnAsReadResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
) : BaseModel() {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success
}
