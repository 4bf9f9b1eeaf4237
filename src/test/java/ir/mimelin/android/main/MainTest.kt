/*
 * Drives the app's main screen in Robolectric against a shared fake backend whose modules the
 * tests seed before starting the app. MainScreenTest holds the shared steps: member() signs in and
 * stores the profile, home() starts the launcher and takes the activity it moves on to, and
 * started() pops the next recorded start intent from a queue. Because started() consumes the
 * queue, tests call drain() right after the home screen settles, so later assertions see only the
 * starts their own clicks cause. The update test classes seed version fields in @BeforeClass, so
 * every test in those classes starts with them already set.
 */
package ir.mimelin.android.main

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.inquiry.DeepLinkRouter
import backend.MainApi
import backend.PaymentsApi
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import ir.mimelin.android.AppTest
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.evrato.bill.self.view.BillActivity
import ir.mimelin.android.ui.evrato.phone.mobile.MobileChargeActivity
import ir.mimelin.android.ui.income.self.view.IncomeFragment
import ir.mimelin.android.ui.main.sections.profile.ProfileFragment
import ir.mimelin.android.ui.main.sections.showcase.main.MainShowcaseFragment
import ir.mimelin.android.ui.main.view.ForceUpdateActivity
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.messaging.channel.ChannelFragment
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.splash.view.SplashActivity
import ir.mimelin.android.ui.transactions.transactionResult.TransactionResultActivity
import ir.mimelin.android.ui.transactions.view.TransactionsFragment
import java.time.Duration
import shop.dto.ProductCategory
import store.ProductTypeHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Shared steps of the main-screen tests. */
abstract class MainScreenTest : AppTest() {
    /**
     * Looked up again on each access, so each read reaches the backend's MainApi module and its
     * seeded elements, markups, announcements and version fields.
     */
    val main get() = backend.module(MainApi::class.java)
    /**
     * The app's data manager, used both to seed stored state (user, intro flag) and to read what
     * the app saved (intro seen, update popup count).
     */
    val dm get() = (app as Base).dataManager

    /** The next screen started anywhere in the app, or null. */
    fun started(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Pops every queued start intent until none is left, so the next started() returns only a
     * screen started after this call.
     */
    fun drain() { while (started() != null) Unit }

    /**
     * The cast fails the test if the launcher moves on to any screen other than MainActivity.
     */
    fun home(): MainActivity = next(launcher()) as MainActivity

    /** The dialog on top, while it shows. */
    fun dialog(): List<String>? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) }

    /**
     * Idling after the click lets the navigation, or a login dialog for a guest, take effect
     * before the caller checks shown() or dialog().
     */
    fun MainActivity.tab(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /** The bar's selection and the fragment shown in the tab host. */
    fun MainActivity.shown(): Pair<Int, Class<*>?> =
        views(window.decorView).filterIsInstance<BottomNavigationView>().single().selectedItemId to
            (supportFragmentManager.primaryNavigationFragment as NavHostFragment).childFragmentManager.fragments.lastOrNull()?.javaClass

    /**
     * A signed-in member whose profile the app already holds, as sign-in leaves it (else the first
     * start reloads the screen for the "new" account).
     */
    fun member() = signIn().also { dm.saveUser(account.User(id = it.id)) }

    /**
     * Null when the view with this id is not found; tests compare the text against "1".
     */
    fun MainActivity.profileBadge(): String? = findViewById<TextView>(R.id.badgeTextView)?.text?.toString()
}

/** The main screen, its tabs, links and start-up notices, and the deep-link routing of the start. */
class MainTest : MainScreenTest() {

    /**
     * The backend is shared across tests, so announcements left in it would otherwise show as a
     * start-up dialog in later tests.
     */
    @After
    fun clearAnnouncements() = main.announcements.clear()

    // ---- The bottom tabs -------------------------------------------------------------------

    @Test
    fun tabsOpenTheirScreens() {
        // Signing in first makes the launcher route to the main screen rather than to sign-in.
        member()
        val home = home()
        // Waits for the start tab's fragment so the first tab click is not compared against a host
        // that is still empty.
        waitUntil { home.shown().second == MainShowcaseFragment::class.java }
        // Main comes last, so the loop also checks that returning to the start tab works; each
        // step compares bar selection and fragment class together.
        for ((id, screen) in listOf(
            R.id.navigationProfile to ProfileFragment::class.java,
            R.id.navigationIncome to IncomeFragment::class.java,
            R.id.navigationTransaction to TransactionsFragment::class.java,
            R.id.navigationMessages to ChannelFragment::class.java,
            R.id.navigationMain to MainShowcaseFragment::class.java,
        )) {
            home.tab(id)
            assertEquals(id to screen, home.shown())
        }
    }

    /**
     * Sets up no member, so every tab other than main must stop at the login prompt.
     */
    @Test
    fun aGuestIsAskedToLogInAndStaysOnMain() {
        // A guest reaches the main screen by skipping the intro (OnBoardingActivity starts it so).
        dm.setShowed(true)
        // Launched directly rather than through the launcher, as the intro's skip would start it.
        val home = launch(MainActivity::class.java)
        for (id in listOf(R.id.navigationProfile, R.id.navigationIncome, R.id.navigationTransaction, R.id.navigationMessages)) {
            home.tab(id)
            // dialog() returns the texts of the newest dialog only while it shows; the login
            // message must be among them.
            assertTrue(dialog()!!.contains(app.getString(R.string.must_login_message)))
            // Closing the prompt leaves the bar on main; the next assertion checks that the
            // refused tab did not take the selection.
            ShadowDialog.getLatestDialog().dismiss()
            assertEquals(R.id.navigationMain to MainShowcaseFragment::class.java, home.shown())
        }
        // A guest's refused tab must not close the screen.
        assertFalse(home.isFinishing)
        // Clears the queue so the only start checked below is the one the login button causes.
        drain()
        home.tab(R.id.navigationProfile)
        // The prompt's button carrying the login label is clicked, which must start the sign-in
        // screen.
        find(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.login)).performClick()
        idle()
        assertEquals(AuthActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun backTwiceOnMainExits() {
        member()
        val home = home()
        // One press only arms the exit; the 1600 ms idle lets posted work run so a delayed finish
        // would show.
        home.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        assertFalse("one press only warns", home.isFinishing)
        // Two presses with no time between them must exit, whether or not the first press's window
        // has lapsed.
        home.onBackPressed()
        home.onBackPressed()
        // Runs posted work again before checking, so a finish posted by the second press is
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        assertTrue(home.isFinishing)
    }

    // ---- The home showcase and a service's guide -------------------------------------------

    @Test
    fun homeShowsTheShowcaseAndAGuideBeforeAService() {
        member()
        val home = home()
        // The slider's items in server order; their count is awaited below and their positions are
        // found by markupKey or id.
        val slider = main.elements.getValue("showcase").filter { it.first == "slider" }.map { it.second }
        // The home list's rows: the menu, the banner and the slider, each filled as its answer comes.
        val rows = { views(home.window.decorView).filterIsInstance<RecyclerView>().first() }
        // The nested list under the home list, second of the RecyclerViews found there, taken as
        // the slider.
        val list = { views(rows()).filterIsInstance<RecyclerView>()[1] }
        // Waits until all three rows are bound and the slider holds every item, so
        // findViewHolderForAdapterPosition finds the positions clicked below.
        waitUntil { rows().adapter?.itemCount == 3 && list().adapter?.itemCount == slider.size }
        // Drops the starts made during loading so each assertion reads the screen its own click
        // opened.
        drain()
        // An element with a guide: the guide comes from the server first, then its service opens.
        list().findViewHolderForAdapterPosition(slider.indexOfFirst { it.markupKey == "mobileChargeGuide" })!!.itemView.performClick()
        // The guide arrives from the server, so the test waits for the dialog to carry the button
        // label clicked below.
        waitUntil { dialog()?.contains("خرید شارژ") == true }
        val guide = dialog()!!
        // Every description the server holds under the key must be shown in the dialog.
        main.markups.getValue("mobileChargeGuide").forEach { assertTrue(guide.contains(it.description)) }
        // The exact call log line proves the guide came from the server and was not built locally.
        assertTrue(backend.calls.contains("GET /services/markup/mobileChargeGuide -> 200"))
        find(ShadowDialog.getLatestDialog().window!!.decorView, "خرید شارژ").performClick()
        assertEquals(MobileChargeActivity::class.java.name, started()!!.component!!.className)
        // An element without a guide opens its service at once.
        list().findViewHolderForAdapterPosition(slider.indexOfFirst { it.id == "bill" })!!.itemView.performClick()
        assertEquals(BillActivity::class.java.name, started()!!.component!!.className)
        // The banner opens its web page in the browser tab.
        views(rows()).filterIsInstance<ImageView>().last { it.parent.parent == rows() }.performClick()
        assertEquals("https://vendor.example/offers", started()!!.data.toString())
    }

    @Test
    fun homeMenuOpensTheShopOrTheBrands() {
        member()
        val home = home()
        // The menu is the home list's first row; its first two ImageViews are destructured below
        // in layout order, brand first.
        val menu = views(home.window.decorView).filterIsInstance<RecyclerView>().first().getChildAt(0)
        val (brand, shop) = views(menu).filterIsInstance<ImageView>()
        drain()
        shop.performClick()
        idle()
        // The shop starts on the destination passed as an extra; the default 0 makes a missing
        // extra fail the check.
        assertEquals(R.id.shop, started()!!.getIntExtra("START_DESTINATION_ID", 0))
        // The product type is read from a global holder, which must be set by the time the shop
        // screen starts.
        assertEquals(ProductCategory.SHOP, ProductTypeHolder.currentType)
        brand.performClick()
        idle()
        assertEquals(R.id.category, started()!!.getIntExtra("START_DESTINATION_ID", 0))
        assertEquals(ProductCategory.BRAND, ProductTypeHolder.currentType)
        // A link to the main screen's "vip" position opens the brands the same way.
        next(launcher(Intent().setData(Uri.parse("https://app.vendor.example/main?position=vip"))))
        // Link routing runs after the launcher's start, so the test waits for the brands start
        // instead of reading the queue once.
        waitUntil { started()?.getIntExtra("START_DESTINATION_ID", 0) == R.id.category }
    }

    // ---- A transaction from a link or a launcher shortcut ----------------------------------

    /** A transaction of [phone]'s on the server. */
    private fun payment(phone: String, identifier: String) {
        // Keyed by "tk-" plus the identifier and owned by [phone]; for "ID6" the key is "tk-ID6"
        // and the transaction id "id-ID6".
        backend.module(PaymentsApi::class.java).payments["tk-$identifier"] = PaymentsApi.Payment(
            phone, "tk-$identifier",
            Transaction(id = "id-$identifier", identifier = identifier, title = "addCredit", priceRial = "50000"),
        )
    }

    /** The transaction whose receipt (result screen) the app opens next. */
    private fun receipt(): Transaction? {
        var intent: Intent? = null
        // Each start that is not the result screen is popped and discarded while waiting, so the
        // earlier starts are gone afterwards.
        waitUntil { started()?.takeIf { it.component?.className == TransactionResultActivity::class.java.name }?.also { intent = it } != null }
        @Suppress("DEPRECATION")
        return intent!!.getParcelableExtra("transaction")
    }

    @Test
    fun transactionLinkOpensItsReceipt() {
        // The payment belongs to the signed-in member's phone, so the app's fetch for ID6 is
        // answered with 200.
        payment(member().phone, "ID6")
        val home = next(launcher(Intent().setData(Uri.parse("mimelin://app?id=ID6"))))
        assertTrue(home is MainActivity)
        assertEquals("ID6", receipt()!!.identifier)
        // The receipt was loaded by identifier from the server, not taken from the link alone.
        assertTrue(backend.calls.contains("GET /transaction/ID6 -> 200"))
    }

    @Test
    fun purchaseLinkStartsAFreshTaskAndAnUnknownIdOpensNothing() {
        payment(member().phone, "ID8")
        // A purchase id starts the main screen on a fresh task, which loads its receipt.
        val splash = launcher(Intent().setData(Uri.parse("mimelin://app?purchaseId=ID8")))
        // The splash's start of the main screen, whose flags are checked before it is launched by
        // hand.
        val intent = started()!!
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // Robolectric records started activities without creating them, so the main screen is
        // launched with the recorded intent.
        launch(MainActivity::class.java, intent)
        assertEquals("ID8", receipt()!!.identifier)
        assertTrue(splash.isFinishing)
        // An unknown transaction opens nothing.
        launch(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("mimelin://app?id=x")).putExtra("transaction_id", "NONE"))
        waitUntil { backend.calls.contains("GET /transaction/NONE -> 404") }
        // Lets the failed answer's handling finish before checking that no screen was started.
        idle()
        assertNull(started())
    }

    @Test
    fun launcherShortcutOpensItsTransaction() {
        member()
        val shortcut = Transaction(id = "id7", identifier = "ID7", title = "addCredit", priceRial = "20000")
        // The shortcut carries the whole transaction as JSON under "shortcut", with the custom
        // action the splash checks for.
        val splash = launch(SplashActivity::class.java, Intent("action_shortcut_click").putExtra("shortcut", Gson().toJson(shortcut)))
        // Follows the splash to the screen it starts, which then opens the receipt.
        next(splash)
        assertEquals("ID7", receipt()!!.identifier)
    }

    // ---- Announcements, the shop's transactions icon, the tour badge -----------------------

    @Test
    fun theNewestAnnouncementShowsAtStart() {
        // Two announcements are stored; the second is the newest.
        main.announce("خبر قدیمی", "متن قدیمی")
        main.announce("جشنواره", "تا پایان هفته")
        member()
        home()
        waitUntil { dialog()?.contains("جشنواره") == true }
        // The exact list proves only the newest announcement shows, with nothing of the older one
        // and a single OK button.
        assertEquals(listOf("جشنواره", "تا پایان هفته", app.getString(R.string.ok)), dialog())
    }

    @Test
    fun shopTransactionsIconOpensTheShopOnTransactions() {
        member()
        val home = home()
        drain()
        // The app bar's only action button.
        fun all(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        // single() fails if the bar holds no clickable MaterialButton or more than one.
        all(home.window.decorView).filterIsInstance<MaterialButton>().single { it.hasOnClickListeners() }.performClick()
        val shop = started()!!
        assertEquals(ShopActivity::class.java.name, shop.component!!.className)
        // The shop is asked to open on its transactions through the "t" extra.
        assertEquals("transaction", shop.getStringExtra("t"))
    }

    @Test
    fun tourBadgeGoesOnceTheIncomeTourIsSeen() {
        member()
        val home = home()
        // The badge is added inside the tab item's view, so it is looked up there.
        val income = home.findViewById<View>(R.id.navigationIncome) as android.view.ViewGroup
        waitUntil { income.findViewById<View>(R.id.badgeContainer) != null }
        home.tab(R.id.navigationIncome)
        // Opening the income tab shows the tour and removes the badge, which is checked along with
        // the stored flag below.
        waitUntil { income.findViewById<View>(R.id.badgeContainer) == null }
        assertTrue(dm.isIntroSeen())
        // A later start shows no badge.
        val again = launch(MainActivity::class.java)
        // A fresh launch reads the stored flag and adds no badge.
        assertNull((again.findViewById<View>(R.id.navigationIncome) as android.view.ViewGroup).findViewById<View>(R.id.badgeContainer))
    }

    // ---- Deep links ------------------------------------------------------------------------

    @Test
    fun appLinksOpenTheScreenTheyName() {
        member()
        // A screen of the app, with the query as extras.
        launcher(Intent().setData(Uri.parse("https://app.vendor.example/mobile_charge?operator=mci")))
        // The query parameter "operator" reaches the screen as a string extra of the same name.
        val screen = started()!!
        assertEquals(MobileChargeActivity::class.java.name, screen.component!!.className)
        assertEquals("mci", screen.getStringExtra("operator"))
        // The main screen on a tab.
        val home = next(launcher(Intent().setData(Uri.parse("https://app.vendor.example/main?position=transaction")))) as MainActivity
        // The main screen opens on the tab named by "position", here the transactions tab.
        waitUntil { home.shown().second == TransactionsFragment::class.java }
        // Clears the queue so the guide and later links are checked against new starts only.
        drain()
        // A guide link shows the guide the server holds under its key.
        DeepLinkRouter.handleDeepLink("markupKey://carServicesGuide", home)
        waitUntil { dialog()?.contains(main.markups.getValue("carServicesGuide")[0].description) == true }
        // An unknown screen does nothing.
        launcher(Intent().setData(Uri.parse("https://app.vendor.example/no_such_screen")))
        // An unknown path starts nothing, not even a fallback screen.
        assertNull(started())
        // A web page opens in a browser tab (Custom Tabs).
        launcher(Intent().setData(Uri.parse("https://vendor.example/terms")))
        val tab = started()!!
        assertEquals(Intent.ACTION_VIEW to "https://vendor.example/terms", tab.action to tab.data.toString())
        // CustomTabsIntent always puts EXTRA_SESSION, so its presence marks this as a Custom Tabs
        // start rather than a plain view intent.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
    }

    @Test
    fun everyScreenTheRouterNamesIsInTheBuild() {
        // Robolectric now throws on starting an activity the manifest does not declare, so each
        // routed name is also checked against the build.
        shadowOf(app).checkActivities(true)
        // Any running activity will do as the router's context; this one starts nothing on its
        // own.
        val from = launch(ForceUpdateActivity::class.java)
        val names = listOf(
            "shop", "main", "bime_bazaar", "bill_utility", "bill", "flight", "flight_showcase", "base_charity",
            "car_services", "information", "bill_phone", "card_to_card", "internet_package", "mobile_charge", "invite",
            "add_user_id", "identity_verify", "identity_verification", "s", "identifier_code", "share_visit_card",
            "wallet", "shop_showcase", "my_orders", "shop_profile", "charity", "refund",
        )
        // Each name must route to a screen other than the splash fallback, and the package manager
        // must resolve that class.
        for (name in names) {
            DeepLinkRouter.handleDeepLink("https://app.vendor.example/$name", from)
            val target = started()!!.component!!.className
            assertFalse("$name fell back to the start", target == SplashActivity::class.java.name)
            assertTrue(name, app.packageManager.resolveActivity(Intent().setClassName(app, target), 0) != null)
        }
        // Without any browser the user is told so.
        val home = launch(MainActivity::class.java)
        // Robolectric has no browser installed, so opening the web page must show the no-app
        // message instead.
        DeepLinkRouter.handleDeepLink("https://vendor.example/help", home)
        idle()
        assertTrue(home.texts().contains(app.getString(R.string.you_have_not_installed_any_app)))
    }
}

/** A start whose handshake offers an optional update. */
class MainUpdateTest : MainScreenTest() {
    companion object {
        @BeforeClass @JvmStatic
        fun offerAnUpdate() {
            // The static hook runs before any test instance exists, so it reaches the backend
            // through AppTest; a latest version above the app's own triggers the offer.
            AppTest.backend.module(MainApi::class.java).latestVersion = "7.0.0"
        }
    }

    @Test
    fun optionalUpdateIsOfferedAtMostTwice() {
        member()
        home()
        // The offer comes after the start's handshake, so the test waits for it.
        waitUntil { dialog()?.contains(main.updateMessage) == true }
        drain()
        // The update button opens the store address the backend serves.
        find(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.force_update_button)).performClick()
        assertEquals(main.storeUrl, started()!!.data.toString())
        // Later: the offer waits on the profile tab's badge.
        val second = launch(MainActivity::class.java)
        // The second start shows the offer again, checked without waiting.
        assertTrue(dialog()!!.contains(main.updateMessage))
        find(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.update_later)).performClick()
        // Choosing later leaves one pending item on the profile tab's badge.
        assertEquals("1", second.profileBadge())
        // A third start only shows the badge.
        val third = launch(MainActivity::class.java)
        // The third start shows no dialog, yet the badge stays, and the stored count stops at 2.
        assertNull(dialog())
        assertEquals("1", third.profileBadge())
        assertEquals(2, dm.appSettings.countUpdatePopupDialog)
    }
}

/** A start whose version the server no longer allows. */
class MainForcedUpdateTest : MainScreenTest() {
    companion object {
        @BeforeClass @JvmStatic
        fun requireAnUpdate() {
            // A minimum equal to the latest version makes the running version unsupported.
            AppTest.backend.module(MainApi::class.java).apply { latestVersion = "7.0.0"; minimumVersion = "7.0.0" }
        }
    }

    @Test
    fun forcedUpdateLeavesOnlyTheUpdateScreen() {
        member()
        home()
        var intent: Intent? = null
        // The first start after the handshake must be the update screen, on a cleared task so no
        // other screen stays behind it.
        waitUntil { started()?.also { intent = it } != null }
        assertEquals(ForceUpdateActivity::class.java.name, intent!!.component!!.className)
        assertTrue(intent!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // Launched by hand with the recorded intent, which must carry the update message.
        val screen = launch(ForceUpdateActivity::class.java, intent!!)
        assertTrue(screen.texts().contains(main.updateMessage))
        screen.click(app.getString(R.string.force_update_button))
        // The forced screen sends to the download address, not the store address of the optional
        // offer.
        assertEquals(main.downloadUrl, started()!!.data.toString())
        // The forced path does not touch the optional offer's counter.
        assertEquals("the counter is for optional updates", 0, dm.appSettings.countUpdatePopupDialog)
    }
}
