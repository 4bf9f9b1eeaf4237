/*
 * Robolectric tests of the Income tab and the screens it opens, run against an in-memory backend.
 * Each test first makes a signed-in member with earner, then seeds that member's income, invitees
 * or ids through IncomeApi. It then opens the main screen from a deep link on one of the tab's
 * pages with incomeTab and drives its views. The results are checked both in the on-screen text
 * and in the backend's stored account state. Money is seeded in rial and shown in toman, a factor
 * of ten throughout.
 */
package ir.mimelin.android.income

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.IncomeApi
import backend.UserRecord
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.main.MainScreenTest
import ir.mimelin.android.ui.income.tabs.earn_income.userIncomeInfo.UserIncomeInfoActivity
import ir.mimelin.android.ui.income.tabs.invitees.view.InviteActivity
import ir.mimelin.android.ui.income.tabs.invitees.view.ShareVisitCardActivity
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.profile.tabs.user_ids.add.view.AddUserIdActivity
import ir.mimelin.android.ui.profile.tabs.user_ids.subcategories.view.SubcategoriesActivity
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The Income tab, income details, learning cards, invitees and refer ids. */
class IncomeTest : MainScreenTest() {
    /**
     * A getter rather than a stored value, so every use asks the backend for the IncomeApi module
     * again.
     */
    private val income get() = backend.module(IncomeApi::class.java)

    /** A member with [invitees] people registered under their refer id. */
    private fun earner(phone: String, invitees: Int = 1): UserRecord {
        // The same id is also saved to the local store dm, so the app and the backend agree on who
        // is signed in.
        val user = signIn(phone).also { dm.saveUser(account.User(id = it.id)) }
        // Invitee phones are 0935, the caller's last six digits and the loop index. For example,
        // 09121110005 with two invitees gives 09351100050 and 09351100051, both referred by the
        // caller's id.
        repeat(invitees) { i ->
            backend.users["0935${phone.takeLast(6)}$i"] = UserRecord("0935${phone.takeLast(6)}$i").apply {
                firstName = "دوست$i"; referrer = user.id
            }
        }
        return user
    }

    /** The Income tab as its link opens it, on the tab [page] names. */
    private fun incomeTab(page: String): MainActivity {
        // The deep link opens the launcher, and next returns the activity it started. The page
        // query picks the tab's page: tour is page 0, income page 1, and invite page 2.
        val home = next(launcher(Intent().setData(Uri.parse("https://app.vendor.example/main?position=income&page=$page")))) as MainActivity
        // Runs the work the launch queued before the caller starts waiting on views.
        drain()
        return home
    }

    /**
     * Fails through single() if the screen ever holds more or fewer than one ViewPager2.
     */
    private fun MainActivity.page() = views(window.decorView).filterIsInstance<ViewPager2>().single().currentItem

    @Test
    fun incomeOverviewAndProfitToCredit() {
        val user = earner("09121110001")
        // 800,000 rial today and 400,000 yesterday, so 80,000 toman today and 120,000 in all. The
        // waitUntil below checks both.
        income.earn(user, "سود خرید", 800_000)
        income.earn(user, "سود خرید", 400_000, LocalDateTime.now().minusDays(1))
        val home = incomeTab("income")
        waitUntil { home.texts().any { it.startsWith("80000 ") } && home.texts().any { it.startsWith("120,000 ") } }
        assertEquals(1, home.page())
        assertTrue(home.texts().contains("80,000 تومان"))
        // The tab's guide (its banner's sheet) is on the server.
        waitUntil { backend.calls.any { it.startsWith("GET /services/markup/businessGuide") } }
        assertTrue(backend.calls.contains("GET /services/markup/businessGuide -> 200"))

        // 70,000 toman of the 120,000 turn into wallet credit.
        home.click(app.getString(R.string.convert_to_credit))
        // The convert sheet is the latest dialog, and it holds exactly one amount field and one
        // button.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        type(views(sheet).filterIsInstance<EditText>().single(), "70000")
        views(sheet).filterIsInstance<MaterialButton>().single().performClick()
        // Converting 70,000 toman credits 700,000 rial and leaves 1,200,000 - 700,000 = 500,000
        // rial withdrawable.
        waitUntil { user.walletRial == 700_000L }
        assertEquals(500_000L, income.account(user).withdrawableRial)
        waitUntil { home.texts().any { "70000 تومان" in it } }
    }

    @Test
    fun theBannerTakesItsPicturesShape() {
        earner("09121110012")
        val home = incomeTab("income")
        // The layout gives the banner 120dp; the square picture makes it as tall as it is wide.
        val banner = home.findViewById<View>(R.id.iv_banner)
        waitUntil { banner.isShown && banner.measuredWidth > 0 && banner.layoutParams.height == banner.measuredWidth }
    }

    @Test
    fun convertingIsCheckedAgainstTheLimits() {
        val user = earner("09121110002")
        income.earn(user, "سود خرید", 450_000)
        val home = incomeTab("income")
        // 450,000 rial is 45,000 toman, below the 50,000 minimum. The button must be shown before
        // it is clicked.
        waitUntil { home.texts().any { it.startsWith("45,000 ") } && home.findViewById<View>(R.id.btn_convert_to_credit).isShown }
        // Below the 50,000 toman minimum the info sheet shows instead of the convert sheet.
        home.click(app.getString(R.string.convert_to_credit))
        val info = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(info.toString(), info.contains(app.getString(R.string.credit_below_minimum, "45000", "50000")))

        // With enough profit, the sheet takes only amounts between the minimum and the profit.
        ShadowDialog.getLatestDialog().dismiss()
        // The profit becomes 1,050,000 rial, or 105,000 toman. This is now above the minimum, so
        // the convert sheet opens.
        income.earn(user, "سود خرید", 600_000)
        val again = incomeTab("income")
        waitUntil { again.texts().any { it.startsWith("105,000 ") } }
        again.click(app.getString(R.string.convert_to_credit))
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        val button = views(sheet).filterIsInstance<MaterialButton>().single()
        // 40,000 is under the minimum and 110,000 over the profit, so only 105,000 enables the
        // button. The amount string doubles as the assertion message.
        for ((amount, allowed) in listOf("40000" to false, "110000" to false, "105000" to true)) {
            type(views(sheet).filterIsInstance<EditText>().single(), amount)
            assertEquals(amount, allowed, button.isEnabled)
        }
        // The server checks the same (the screen's figures may be stale).
        income.account(user).entries += IncomeApi.Entry("برداشت", -600_000, LocalDateTime.now(), IncomeApi.CONVERSION)
        button.performClick()
        waitUntil { again.texts().contains("درآمد قابل برداشت کافی نیست") }
        // The refused conversion leaves the wallet untouched.
        assertEquals(0L, user.walletRial)
    }

    @Test
    fun incomeDetailsArePaged() {
        val user = earner("09121110003")
        // Entry i earns 10,000 × (i + 1) rial, i days ago. That gives twelve entries over twelve
        // days, so every page size below is crossed.
        repeat(12) { income.earn(user, "سود روز $it", 10_000L * (it + 1), LocalDateTime.now().minusDays(it.toLong())) }
        // The tab's recent-income button: the last three days.
        val home = incomeTab("income")
        waitUntil { home.findViewById<View>(R.id.btn_recent_income).isShown }
        home.click(app.getString(R.string.last_three_day_income))
        val recent = next(home) as UserIncomeInfoActivity
        // Days 0 to 2 fall in the last three days. The day-3 row must be absent.
        waitUntil { recent.texts().contains("سود روز 2") }
        assertFalse(recent.texts().contains("سود روز 3"))

        // All rows: ten a page, the next page as the list reaches its end.
        val all = launch(UserIncomeInfoActivity::class.java, Intent().putExtra("TYPE", UserIncomeInfoActivity.Type.ALL_DETAILS))
        val list = all.findViewById<RecyclerView>(R.id.item_list)
        // Scrolling to the last item on each retry makes the list ask for its next page. Twelve
        // items means the second page of ten arrived.
        waitUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); list.adapter!!.itemCount == 12 }
        // Lets any further page request settle, so the count checks stay stable.
        idle()
        assertTrue(all.texts().contains("سود روز 11"))

        // Daily: a week a page, the next one asked for at the list's end, until a page comes empty.
        val daily = launch(UserIncomeInfoActivity::class.java, Intent().putExtra("TYPE", UserIncomeInfoActivity.Type.DAILY_INCOME))
        val days = daily.findViewById<RecyclerView>(R.id.item_list)
        // Twelve days need two weekly pages. A third request comes back empty, and the assertion
        // after idle() shows it added nothing.
        waitUntil { days.scrollToPosition(days.adapter!!.itemCount - 1); days.adapter!!.itemCount == 12 }
        idle()
        assertEquals(12, days.adapter!!.itemCount)
        assertTrue(daily.texts().contains(LocalDate.now().minusDays(11).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))))
    }

    @Test
    fun learningCardsSwitchTabsAndAreMarkedRead() {
        val user = earner("09121110004")
        val home = incomeTab("tour")
        waitUntil { home.texts().contains("دعوت از دوستان") }
        assertEquals(0, home.page())
        // The card's text view itself may not be clickable. This walks up its parents to the first
        // one with a click listener, and throws if none has one.
        generateSequence(find(home.window.decorView, "دعوت با شناسه") as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // Clicking the card both switches to page 2 and records the card as read on the server.
        waitUntil { home.page() == 2 && "c1" in income.account(user).read }
    }

    @Test
    fun invitationsListTheInviteesAndTheEmptyStateInvites() {
        val user = earner("09121110005", invitees = 2)
        val home = incomeTab("invite")
        // earner registered two invitees under this member's refer id.
        waitUntil { home.texts().contains(app.getString(R.string.total_invitees_count, "2")) }
        home.click(app.getString(R.string.user_invitees))
        val list = next(home) as SubcategoriesActivity
        waitUntil { list.texts().containsAll(listOf("دوست0", "دوست1")) }

        // Nobody registered from the pre-registered friends yet: the empty state invites.
        home.click(app.getString(R.string.registered_frinds))
        val empty = next(home) as SubcategoriesActivity
        waitUntil { empty.findViewById<View>(R.id.empty_layout).isShown }
        empty.click(app.getString(R.string.invite))
        // The empty state's invite button starts InviteActivity. The invitees count stays 2, since
        // only the pre-registered list was empty.
        assertEquals(InviteActivity::class.java.name, started()!!.component!!.className)
        assertEquals(2, income.invitees(user).size)
    }

    @Test
    fun referIdsAreAddedCheckedAndDeleted() {
        val user = earner("09121110006")
        val home = incomeTab("id")
        // A new member starts with one refer id, their own, shown with its invitee count of 1.
        waitUntil { home.texts().contains(app.getString(R.string.refer_id_with_count, user.id, 1)) }
        home.click(app.getString(R.string.add_user_id))
        val add = next(home) as AddUserIdActivity
        val field = views(add.window.decorView).filterIsInstance<EditText>().single()
        // Empty, then badly formed (refused by the server), then a good id.
        add.click(app.getString(R.string.submit))
        // An empty submit is stopped on the screen with a field error, before any request.
        assertEquals(app.getString(R.string.this_feild_required), field.error)
        // 1abc reaches the server and is refused, so the screen stays open. friends_2024 is
        // accepted, and then the screen finishes.
        for (id in listOf("1abc", "friends_2024")) {
            type(field, id)
            add.click(app.getString(R.string.submit))
        }
        waitUntil { add.isFinishing }
        assertEquals(listOf(user.id, "friends_2024"), income.account(user).referIds)

        // Back on the ids tab the new id shows; deleting it moves it to the deleted ids.
        val ids = incomeTab("id")
        waitUntil { ids.texts().contains(app.getString(R.string.refer_id_with_count, "friends_2024", 0)) }
        // The row is the text view's parent. Its delete button is found by its label.
        val row = find(ids.window.decorView, app.getString(R.string.refer_id_with_count, "friends_2024", 0)).parent as View
        views(row).filterIsInstance<MaterialButton>().first { it.text == app.getString(R.string.delete) }.performClick()
        waitUntil { !ids.texts().contains(app.getString(R.string.refer_id_with_count, "friends_2024", 0)) }
        assertEquals(listOf("friends_2024"), income.account(user).deletedIds)
    }

    @Test
    fun visitCardIsShared() {
        val user = earner("09121110007")
        dm.saveUser(account.User(id = user.id, firstName = "سارا", lastName = "رادمنش", inviteCode = IncomeApi.INVITE_LINK, ids = arrayListOf(user.id)))
        var screen: Activity = launcher(Intent().setData(Uri.parse("https://app.vendor.example/share_visit_card")))
        // The deep link may pass through other screens first, so next is followed until the share
        // screen starts.
        while (screen !is ShareVisitCardActivity) screen = next(screen)
        val chooser = org.robolectric.Shadows.shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text is the full name, the invite description, then the invite link with the
        // member's id appended.
        assertEquals("سارا رادمنش\n" + app.getString(R.string.invite_desc) + "\n" + IncomeApi.INVITE_LINK + user.id, text)
    }
}
