package model

import java.io.Serializable

/** People who joined with one of the user's refer ids ([ReferredPerson.id] is that refer id). */
object ReferredPersons {
    data class ReferredPerson(val id: String? = null, val name: String? = null, val date: String = "") : Serializable
}

/** Friends who registered after the user pre-registered them. */
object RegisteredFriends {
    data class RegisteredFriend(val id: String? = null, val name: String? = null) : Serializable
}

/** Invitees of refer ids the user deleted. */
object DeletedReferIdInvitees {
    data class Invitee(val name: String? = null, val referId: String? = null) : Serializable
}
