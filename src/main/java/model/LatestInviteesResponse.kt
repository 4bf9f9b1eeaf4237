package model

import api.base.BaseModel

/** The user's most recent invitees (GET user/latestInvitees). */
data class LatestInviteesResponse(val invitees: ArrayList<Invitee>? = null) : BaseModel() {
    data class Invitee(val name: String = "", val phone: String = "", val date: String = "")
}
