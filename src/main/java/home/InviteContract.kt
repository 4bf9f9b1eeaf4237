package home

import kotlinx.coroutines.flow.StateFlow
import model.ReferIds

/** Invitations: the user's refer ids and invitee counts. */
interface InviteContract {
    fun getReferIdsState(): StateFlow<ReferIds?>

    /** Clears the refer ids and loads them again. */
    fun updateReferIds()

    fun deleteReferId(id: String): Boolean

    fun getTotalInviteesState(): StateFlow<String?>

    fun getDeletedInviteesState(): StateFlow<Int?>

    /** Loads the pre-registered friends again. */
    fun updatePreregisterFriends()
}
