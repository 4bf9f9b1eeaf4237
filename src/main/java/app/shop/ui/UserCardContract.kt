/*
 * Declares a UI that shows a User and takes a callback for its edit button.
 */
package app.shop.ui

import model.User
import splitties.views.dsl.core.Ui

interface UserCardContract : Ui {
    fun bindUser(user: User)
    fun setEditClickListener(onClickListener: () -> Unit)
}
