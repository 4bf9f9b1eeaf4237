/*
 * Drives the shop screens under Robolectric against the fake backend's shop module, and checks
 * what they show and what reaches the server. Each test calls member() first, so the customer
 * record starts empty; it then seeds that record, launches an activity with intent extras and
 * polls with waitUntil until texts appear or the server state changes. The catalogue is shared by
 * every test, so a test that changes a product's stock, store or the item list puts it back in a
 * finally block. Assertions read either the screen's texts or the backend's recorded calls, in the
 * form "METHOD /path -> status".
 */
package ir.mimelin.android.shop

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import appstate.AppStateStore
import backend.ShopApi
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.AppTest
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.ui.shop.fragments.product.ProductFragment
import ir.mimelin.android.ui.shop.fragments.purchase.CartFragment
import ir.mimelin.android.ui.shop.profile.ShopProfileFragment
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.shop.splash.ShopBaseActivity
import ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view.ShopShowcaseFragment
import ir.mimelin.android.widget.AddProductCount
import ir.mimelin.android.widget.ShopProductsItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import shop.dto.ProductCategory

/** The shop on the backend's catalogue. */
class ShopTest : AppTest() {
    /**
     * A getter rather than a stored value, so the module is looked up from backend on every use.
     */
    private val shop get() = backend.module(ShopApi::class.java)

    /** A signed-in member whose profile the app holds (as in MainTest), with an empty cart. */
    private fun member() = signIn().also {
        (app as Base).dataManager.saveUser(account.User(id = it.id))
        // Dropping the record means the next customer() call builds a new, empty Customer, so any
        // line a test adds must come after member().
        shop.customers.remove(it.phone)
    }

    /**
     * getOrPut also creates the record when it is missing, so even a read leaves an empty Customer
     * stored under this fixed number.
     */
    private fun customer() = shop.customers.getOrPut("09121234567") { ShopApi.Customer() }

    /**
     * Each line becomes "product/colour/quantity"; for example Line("i1", "p3", null, 2) gives
     * "p3/null/2", with a missing colour printed as "null".
     */
    private fun lines() = customer().lines.map { "${it.productId}/${it.colorId}/${it.quantity}" }

    /**
     * Removes and returns the next intent queued on the application's shadow, or null once none is
     * left.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /** Taps the row or card that shows [text]. */
    private fun tap(root: View, text: String) {
        var view: View = find(root, text)
        // Climbs from the matched text view through its parents to the first one that has a click
        // listener.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        idle()
    }

    /**
     * The class of the fragment added last to the nav host's child manager, which is the
     * destination currently shown.
     */
    private fun ShopBaseActivity.tab(): Class<*>? =
        (supportFragmentManager.primaryNavigationFragment as NavHostFragment).childFragmentManager.fragments.lastOrNull()?.javaClass

    /** The product page as the showcase opens it. */
    private fun productPage(id: String) = launch(
        ShopActivity::class.java,
        Intent().putExtra("t", "product").putExtra("i", id).putExtra("productType", ProductCategory.SHOP),
    ).also { page -> waitUntil { page.texts().contains(shop.item(id).product.title) } }

    // ---- The shop home --------------------------------------------------------------------

    @Test
    fun shopLinkShowsTheShowcaseAndATapOpensTheProduct() {
        member()
        launcher(Intent().setData(Uri.parse("https://app.vendor.example/shop-showcase")))
        var intent: Intent? = null
        // The link is handled by the launcher screen, which starts ShopBaseActivity; other intents
        // it starts in the meantime are passed over.
        waitUntil { started()?.takeIf { it.component?.className == ShopBaseActivity::class.java.name }?.also { intent = it } != null }
        val home = launch(ShopBaseActivity::class.java, intent!!)
        waitUntil { home.texts().containsAll(listOf("پیشنهاد ویژه", "پیراهن نخی", "گوشی موبایل")) }
        assertEquals(ShopShowcaseFragment::class.java, home.tab())
        assertTrue(backend.calls.contains("GET /shop/showcase -> 200"))
        // Empties the queue of started intents, so the next started() can only return what the tap
        // starts.
        while (started() != null) Unit
        tap(home.window.decorView, "گوشی موبایل")
        val product = started()!!
        assertEquals(ShopActivity::class.java.name, product.component!!.className)
        assertEquals("product" to "p3", product.getStringExtra("t") to product.getStringExtra("i"))
    }

    @Test
    fun showcaseCardsShowStockAndStoreAndCountWhatTheyAdd() {
        member()
        // The app's cart state outlives a test's screens, so a cart left by an earlier test would
        // change what the card counts.
        AppStateStore.cartState.value = null
        val shirt = shop.item("p1").product
        val phone = shop.item("p3").product
        // The catalogue is shared, so the original stock is kept here and restored in the finally
        // block.
        val stock = shirt.finite
        // A Finite of zeros is what leads the shirt's card to show it as out of stock.
        shirt.finite = Product.Finite(0, 0)
        phone.relatedStore = arrayListOf(shop.stores[1])
        try {
            val home = launch(ShopBaseActivity::class.java, Intent().putExtra("START_DESTINATION_ID", R.id.shop))
            fun card(title: String) = views(home.window.decorView).filterIsInstance<ShopProductsItemView>().firstOrNull { title in texts(it) }
            waitUntil { card("پیراهن نخی") != null && card("گوشی موبایل") != null }
            assertTrue(texts(card("پیراهن نخی")!!).contains("ناموجود"))
            assertTrue(texts(card("گوشی موبایل")!!).contains("فروشگاه آریا"))
            // The card's add button puts one phone in the cart; once the cart comes back the card counts it.
            views(card("گوشی موبایل")!!).filterIsInstance<MaterialButton>().first { it.hasOnClickListeners() }.performClick()
            waitUntil { AppStateStore.cartState.value?.cart?.products?.any { it.productId == "p3" } == true }
            idle()
            // One line for p3 with no colour and a quantity of 1.
            assertEquals(listOf("p3/null/1"), lines())
            assertEquals(listOf(true), views(card("گوشی موبایل")!!).filterIsInstance<AddProductCount>().map { "1" in texts(it) })
        } finally {
            shirt.finite = stock
            phone.relatedStore = arrayListOf()
        }
    }

    // ---- The tabs and the cart badge -------------------------------------------------------

    @Test
    fun tabsOpenTheirScreensAndTheBadgeCountsTheCart() {
        member()
        // Quantity 2 on a single line, while the badge below is expected to show 1.
        customer().lines += ShopApi.Line("i1", "p3", null, 2)
        val home = launch(ShopBaseActivity::class.java, Intent().putExtra("START_DESTINATION_ID", R.id.shop))
        val bar = views(home.window.decorView).filterIsInstance<BottomNavigationView>().single()
        // The VIP tab is there only for brands.
        assertEquals(listOf("Shop", "Cart", "Profile", "Charity"), (0 until bar.menu.size()).map { bar.menu.getItem(it).title.toString() })
        // One line in the cart: the badge on the cart tab shows it.
        waitUntil { views(bar).filterIsInstance<android.widget.TextView>().any { it.text == "1" } }
        home.findViewById<View>(R.id.cartNavigation).performClick()
        idle()
        assertEquals(CartFragment::class.java, home.tab())
        home.findViewById<View>(R.id.signinNavigation).performClick()
        idle()
        assertEquals(ShopProfileFragment::class.java, home.tab())
        // The isBrandAvailable extra is what adds the VIP item to the bar.
        val brands = launch(ShopBaseActivity::class.java, Intent().putExtra("START_DESTINATION_ID", R.id.category).putExtra("isBrandAvailable", true))
        assertTrue(views(brands.window.decorView).filterIsInstance<BottomNavigationView>().single().menu.findItem(R.id.vip_navigation) != null)
    }

    // ---- A product's page and adding it to the cart -----------------------------------------

    @Test
    fun productPageShowsTheProductAndAddsItToTheServerCart() {
        member()
        val page = productPage("p1")
        assertTrue(page.texts().containsAll(listOf("پیراهن نخی با کیفیت عالی", "قرمز", "آبی")))
        // The last child of the nav host is the page's current destination.
        assertEquals(ProductFragment::class.java, page.navHostFragment().childFragmentManager.fragments.last().javaClass)
        page.click("Add to cart")
        // The first colour is chosen unless the user picks another.
        waitUntil { lines() == listOf("p1/col1/1") }
        waitUntil { page.texts().contains("Continue purchase") }
        page.click("Continue purchase")
        waitUntil { page.navController.currentDestination?.id == R.id.shopCartFragment }
    }

    /**
     * Finds the page's nav host by its container id, as the product page check needs it.
     */
    private fun ShopActivity.navHostFragment() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    // ---- The wish list --------------------------------------------------------------------

    @Test
    fun heartOnTheProductPageTogglesTheWishList() {
        member()
        val page = productPage("p2")
        // The toolbar's row lists its icons (share, heart) in reverse.
        val heart = { page.mToolbar.actionsContainer.getChildAt(0) }
        // Waiting for both icons first keeps getChildAt(0) from returning null.
        waitUntil { page.mToolbar.actionsContainer.childCount == 2 }
        heart().performClick()
        waitUntil { customer().wishlist == setOf("p2") }
        // The view model's favourite flag is expected to follow the server's wish list once the
        // response arrives.
        waitUntil { page.viewModel.product.value.isFavorite }
        heart().performClick()
        waitUntil { customer().wishlist.isEmpty() && !page.viewModel.product.value.isFavorite }
    }

    // ---- The cart ---------------------------------------------------------------------------

    @Test
    fun cartTabListsTheServerCart() {
        member()
        // The empty cart is opened before any line exists; a second activity is launched
        // afterwards so the cart loads again with the new line.
        val empty = launch(ShopBaseActivity::class.java, Intent().putExtra("START_DESTINATION_ID", R.id.cartNavigation))
        waitUntil { empty.texts().contains("Your cart is empty") }
        customer().lines += ShopApi.Line("i1", "p3", null, 1)
        val cart = launch(ShopBaseActivity::class.java, Intent().putExtra("START_DESTINATION_ID", R.id.cartNavigation))
        waitUntil { cart.texts().containsAll(listOf("گوشی موبایل", "فروشگاه آریا")) }
        assertFalse(cart.texts().contains("Your cart is empty"))
    }

    // ---- Search and a category --------------------------------------------------------------

    @Test
    fun searchFindsProductsAndSaysWhenNothingMatches() {
        member()
        val screen = launch(ShopActivity::class.java, Intent().putExtra("search", true).putExtra("productType", "shop"))
        val box = { views(screen.window.decorView).filterIsInstance<SearchView>().single() }
        // single() throws until the search view has been inflated, so runCatching turns that into
        // a condition to wait on.
        waitUntil { runCatching { box() }.isSuccess }
        box().setQuery("کفش", true)
        waitUntil { screen.texts().contains("کفش ورزشی") }
        assertFalse(screen.texts().contains("پیراهن نخی"))
        box().setQuery("هیچ", true)
        waitUntil { screen.texts().contains(app.getString(R.string.empty_description)) }
        assertFalse(screen.texts().contains("کفش ورزشی"))
        // The string is looked up by its raw resource number.
        assertTrue(screen.texts().contains(app.getString(2131953406)))
        // No shown text may match "7f" followed by six hex digits.
        assertFalse(screen.texts().any { Regex("7f[0-9a-f]{6}").matches(it) })
    }

    @Test
    fun categoryListsItsProductsAndSubcategories() {
        member()
        // 14 products in the category: more than one page of its list (10).
        val more = (1..12).map { ShopApi.Item(shop.item("p2").product.copy(id = "px$it", title = "کفش $it"), "c1", "s12", 100 + it) }
        shop.items += more
        try {
            val screen = launch(ShopActivity::class.java, Intent().putExtra("t", "category").putExtra("i", "c1"))
            waitUntil { screen.texts().containsAll(listOf("پوشاک", "پیراهن نخی", "پیراهن", "کفش")) }
            assertFalse(screen.texts().contains("گوشی موبایل"))
            val list = views(screen.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter is ConcatAdapter }
            // The scroll to the end is repeated inside the wait, because the next page of the list
            // is expected to load only once its end is reached, and "کفش 12" appears only after
            // that.
            waitUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); screen.texts().contains("کفش 12") }
            list.scrollToPosition(0)
            // A subcategory's chip lists its products alone.
            find(screen.window.decorView, "پیراهن").performClick()
            // The subcategory chip is expected to filter the list, so the shoes must disappear
            // while the shirt stays.
            waitUntil { screen.texts().contains("پیراهن نخی") && !screen.texts().contains("کفش ورزشی") }
        } finally {
            // The extra items are taken out of the shared catalogue even when an assertion fails.
            shop.items -= more
        }
    }
}
