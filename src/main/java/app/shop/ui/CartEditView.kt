package app.shop.ui

import account.User
import shopprofile.ProfileHeaderViewImpl
import splitties.views.dsl.core.Ui

/** The user header of the profile: name, contact and an edit button. */
interface CartEditView : Ui {
    fun bindUser(user: User)
    fun setEditClickListener(onClickListener: () -> Unit)
}

/** The profile header built by [ProfileHeaderViewImpl]. */
class CartEditViewImpl(override val ctx: android.content.Context, onEditClickListener: () -> Unit) : CartEditView {
    private val header = ProfileHeaderViewImpl(ctx, onEditClickListener)

    override val root get() = header.root

    override fun bindUser(user: User) = header.showUser(user)

    override fun setEditClickListener(onClickListener: () -> Unit) = header.setEditClickListener(onClickListener)
}
