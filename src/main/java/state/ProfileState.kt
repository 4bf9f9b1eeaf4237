package state

import app.data.User
import app.data.UserRoleState

/** The profile tab's state. */
object ProfileState {
    object Result {
        /** The loaded profile: the user and their current role, either not known yet. */
        data class Data(
            val user: User? = null,
            val roleState: UserRoleState.Role.Group.Item? = null,
        )
    }
}
