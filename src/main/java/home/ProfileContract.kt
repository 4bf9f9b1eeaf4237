package home

import app.profile.ProfileScreen
import kotlinx.coroutines.flow.StateFlow
import model.RoleResponse

/** The Profile tab's part of the main screen state: the user's role, and what the tab reads ([ProfileScreen]). */
interface ProfileContract : ProfileScreen {
    fun getRoleState(): StateFlow<RoleResponse.Data.Role?>
}
