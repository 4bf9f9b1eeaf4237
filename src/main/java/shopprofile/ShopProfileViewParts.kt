package shopprofile

import android.content.Context
import android.view.View
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import ir.mimelin.android.ui.shop.profile.ProfileRowModel

/** The shop profile screen ([ShopProfileViewImpl]). */
object ShopProfileViewFactory {
    fun create(context: Context, onClickListener: (View, ProfileRowModel) -> Unit): ShopProfileView =
        context.create(onClickListener)
}

/** Shows the button with its label ([ExtendedFloatingActionButton.extend]). */
fun ExtendedFloatingActionButton.F() = extend()

/** Shows the icon only ([ExtendedFloatingActionButton.shrink]). */
fun ExtendedFloatingActionButton.y() = shrink()
