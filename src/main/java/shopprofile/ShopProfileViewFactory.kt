/*
 * Context extension that builds the shop profile screen and passes the row click callback to its
 * implementation.
 */
package shopprofile

import android.content.Context
import android.view.View
import ir.mimelin.android.ui.shop.profile.ProfileRowModel

fun Context.create(onClickListener: (View, ProfileRowModel) -> Unit): ShopProfileView {
    return ShopProfileViewImpl(this, onClickListener)
}
