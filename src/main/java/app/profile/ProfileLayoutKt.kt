/*
 * Factory that returns ProfileLayoutImp behind the ProfileLayout interface, using the receiver
 * Context as its ctx.
 */
package app.profile

import android.content.Context
import android.view.View
import ir.mimelin.android.ui.shop.profile.ProfileRowModel

fun Context.createProfileLayout(onClickListener: (View, ProfileRowModel) -> Unit, onUserRoleListener: () -> Unit): ProfileLayout {
    return ProfileLayoutImp(this, onClickListener, onUserRoleListener)
}
