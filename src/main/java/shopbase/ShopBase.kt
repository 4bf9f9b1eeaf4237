package shopbase

import android.app.Activity
import android.view.Menu
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import ir.mimelin.android.R

/** The shop host's layout: the tab content above the bottom navigation. */
class ShopBaseBinding(
    val root: LinearLayout,
    val fragmentContainer: FrameLayout,
    val bottomNavigation: BottomNavigationView,
)

/** The tab a deep link to the shop (its second path segment, [type]) opens on. */
sealed class ShopDestination(val type: String) {
    object ShopStartDestination : ShopDestination("shop")
    object CartStartDestination : ShopDestination("cart")
    object ShopProfileStartDestination : ShopDestination("profile")
    object CharityStartDestination : ShopDestination("charity")
    object VipStartDestination : ShopDestination("vip")
}

/**
 * Builds the shop host's layout. The bottom navigation has the shop, cart, profile, charity and
 * VIP tabs, whose item ids are the destinations of the shop graph.
 */
fun Activity.inflateShopBase(): ShopBaseBinding {
    val container = FrameLayout(this).apply { id = R.id.fragment_container }
    val navigation = BottomNavigationView(this).apply {
        labelVisibilityMode = BottomNavigationView.LABEL_VISIBILITY_LABELED
        menu.add(Menu.NONE, R.id.harimNavigation, 0, R.string.biz_toolbar_mall).setIcon(R.drawable.ic_home)
        menu.add(Menu.NONE, R.id.cartNavigation, 1, R.string.cart).setIcon(R.drawable.ic_cart)
        menu.add(Menu.NONE, R.id.signinNavigation, 2, R.string.shop_tab_profile).setIcon(R.drawable.ic_user)
        menu.add(Menu.NONE, R.id.charityNavigation, 3, R.string.shop_tab_charity).setIcon(R.drawable.ic_avatar)
        menu.add(Menu.NONE, R.id.vip_navigation, 4, R.string.shop_tab_vip).setIcon(R.drawable.ic_avatar)
    }
    val root = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        addView(container, LinearLayout.LayoutParams(-1, 0, 1f))
        addView(navigation, LinearLayout.LayoutParams(-1, -2))
    }
    return ShopBaseBinding(root, container, navigation)
}
