package api.user

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The refer ids of the user (GET user/myReferIds). */
data class InviteeResponse(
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
        @SerializedName("invitees")
        val invitees: ArrayList<Invitee>? = null,
    ) : Serializable

    data class Invitee(
        @SerializedName("referId")
        val referId: String? = null,
        @SerializedName("count")
        val count: Int = 0,
        /** The name the invitation text greets friends with for this refer id. */
        @SerializedName("name")
        val name: String? = null,
    ) : Serializable {
        /** The refer id under the name the invitation screen reads it by. */
        val id: String? get() = referId
    }
}
