/*
 * Holds the invitees of deleted refer ids: data.items lists each refer id with its invitee count
 * and name, beside the success flag and message.
 */
package api.user

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Invitees of deleted refer ids. */
data class DeletedInviteesResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    data class Data(
        @SerializedName("items")
        val items: ArrayList<Item>? = null,
    ) : Serializable

    /**
     * count defaults to 0 and the strings to null when their keys are missing.
     */
    data class Item(
        @SerializedName("referId")
        val referId: String? = null,
        @SerializedName("count")
        val count: Int = 0,
        /** The invitee's name. */
        @SerializedName("name")
        val name: String? = null,
    ) : Serializable
}
