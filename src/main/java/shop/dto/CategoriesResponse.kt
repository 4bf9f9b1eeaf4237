/*
 * Holds a list of categories under data. items turns a missing list into an empty one, and success
 * can be read two ways.
 */
package shop.dto

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A page of shop categories. */
data class CategoriesResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: ArrayList<Category>? = null,
) : BaseModel() {
    /**
     * The getter is renamed to isSuccessValue, so its JVM signature doesn't clash with isSuccess()
     * below.
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    /** The categories, or an empty list. */
    val items: List<Category> get() = data.orEmpty()
}
