/*
 * Profile screen view contract: a Ui root fed with rows, the user and role state.
 */
package app.profile

import app.data.User
import app.data.UserRoleState
import splitties.views.dsl.core.Ui

interface ProfileLayout : Ui {
    fun submitList(list: List<ProfileItem>)

    fun bindUser(user: User)

    fun setOnUserRoleClick(onClickListener: () -> Unit)

    fun bindUserRoleState(state: UserRoleState.Role.Group.Item)
}
