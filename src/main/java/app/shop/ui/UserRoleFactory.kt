/*
 * Builds a UserRoleCardView for this Context, wired to the given callback.
 */
package app.shop.ui

import android.content.Context

fun Context.createUserRoleView(onUserRoleListener: () -> Unit): RoleSelectionView {
    return UserRoleCardView(this, onUserRoleListener)
}
