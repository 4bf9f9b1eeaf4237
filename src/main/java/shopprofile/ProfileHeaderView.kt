/*
 * View contract for a profile header that shows a user and reports edit clicks.
 */
package shopprofile

import account.User
import splitties.views.dsl.core.Ui

interface ProfileHeaderView : Ui {
    fun showUser(user: User)
    fun setEditClickListener(onClickListener: () -> Unit)
}
