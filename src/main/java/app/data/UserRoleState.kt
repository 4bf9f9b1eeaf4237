package app.data

import roles.RoleSelection

/** The user's role as the profile tab shows it. */
object UserRoleState {
    object Role {
        object Group {
            /** The user's current role: its level and what it is. */
            class Item(
                level: Int = 0,
                detail: RoleSelection.Data.Group.Detail? = null,
            ) : RoleSelection.Data.Group.Role(level, detail)
        }
    }
}
