/*
 * View contract for a profile screen with a user header, a list of profile rows and an edit
 * action.
 */
package shopprofile

import account.User
import app.profile.ProfileItem
import splitties.views.dsl.core.Ui

interface ShopProfileView : Ui {
     fun setItems(list: List<ProfileItem>)

     fun showUser(user: User)
     fun setEditClickListener(onClickListener: () -> Unit)
}
