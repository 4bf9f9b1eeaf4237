package ir.mimelin.android.ui.shop.fragments.specialField

import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment

/** Base of the shop's screens that follow the cart (permissions come from [BaseFragment]). */
abstract class ShopBaseFragment : BaseFragment() {

    /** Called when the product this screen edits is in the cart: tells the user. */
    open fun onProductInCart() = showMessage(getString(R.string.product_added_to_cart))
}
