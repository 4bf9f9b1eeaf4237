package utils

import api.user.InviteeResponse
import java.util.Locale

/** Whose invitees a list shows: the whole account's, those of deleted ids, or one refer id's. */
enum class LatestInviteesType(val value: String) {
    ACCOUNT("account"),
    DELETED("deleted"),
    REFER_ID("referId");

    /** For [REFER_ID]: the refer id whose invitees are listed. */
    var myReferId: InviteeResponse.Invitee? = null
}

/** Which list the invitee screen shows. */
enum class ShowInvitees {
    SHOW_MY_INVITEES,
    SHOW_REGISTERED_FRIENDS,
    SHOW_PREREGISTERED_FRIENDS,
    SHOW_DELETEDREFERID_INVITEES,
}

/** The number with thousands separators, e.g. 12,500. */
fun Long.formatNumber(): String = String.format(Locale.US, "%,d", this)
