package api.user

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The friends the user pre-registered and how many more may be invited (GET user/preregisterFriends). */
data class InviteLimits(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("data")
    val data: Data? = null,
    /** How many pre-registrations the user may make, has made, and has in all. */
    @SerializedName("limits")
    val limits: Limits? = null,
) : BaseModel() {

    data class Limits(
        @SerializedName("limit")
        val limit: Int = 0,
        @SerializedName("used")
        val used: Int = 0,
        @SerializedName("total")
        val total: Int = 0,
    ) : Serializable

    data class Data(
        @SerializedName("count")
        val count: Int = 0,
        @SerializedName("limit")
        val limit: Int = 0,
        @SerializedName("friends")
        val friends: ArrayList<InviteLimit>? = null,
    ) : Serializable

    /** A pre-registered friend. */
    data class InviteLimit(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("phone")
        val phone: String? = null,
    ) : Serializable

    data class InviteLimitsResponse(
        @SerializedName("remainingInvites")
        val remainingInvites: Int = 0,
        @SerializedName("limits")
        val limits: ArrayList<InviteLimit> = arrayListOf(),
    ) : Serializable
}
