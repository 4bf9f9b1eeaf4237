/*
 * Exercises the charity area end to end: the shop showcase in charity mode, institute and campaign
 * pages, wallet-paid donations, giving away income, recurrent payments and the list of one's
 * donations. A screen is reached in one of two ways. The first is a link through the launcher,
 * where linked() follows the started intent to BaseCharityActivity. The second is launching that
 * host directly on a navigation destination. screen() reads the fragment currently on top of the
 * host's navigation, so tests wait on it to know which destination is shown. Amounts are typed in
 * toman and checked in rial on the backend modules, ten rial to the toman.
 */
package ir.mimelin.android.charity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import backend.CharityApi
import backend.IncomeApi
import backend.TransactionsApi
import backend.PaymentsApi
import backend.UserRecord
import ir.mimelin.android.AppTest
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Store
import ir.mimelin.android.ui.evrato.charities.baseActivity.BaseCharityActivity
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.ui.evrato.charities.allItems.AllCharityItemsListFragment
import ir.mimelin.android.ui.evrato.charities.charityStore.CharityStoreFragment
import ir.mimelin.android.ui.evrato.charities.myDonation.MyDonationFragment
import ir.mimelin.android.ui.evrato.charities.recurrent.addRecurrent.AddRecurrentFragment
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.shop.splash.ShopBaseActivity
import ir.mimelin.android.ui.transactions.transactionResult.TransactionResultActivity
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Duration
import java.time.LocalDateTime
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import shop.dto.ProductCategory

/** The charity showcase, its lists and institutes, donations, profit giveaways and recurrent payments. */
class CharityTest : AppTest() {
    /**
     * Getters, so each use fetches the module from the backend afresh.
     */
    private val charity get() = backend.module(CharityApi::class.java)
    private val payments get() = backend.module(PaymentsApi::class.java)

    /**
     * The charity screens switch the shared product-type holder to CHARITY. Setting it back to
     * SHOP after every test keeps the next test from starting in charity mode.
     */
    @After
    fun leaveCharity() = store.ProductTypeHolder.updateProductType(ProductCategory.SHOP)

    /** A signed-in member (stored as sign-in leaves it) with [walletRial] of credit. */
    private fun member(walletRial: Long = 0): UserRecord = signIn().also {
        (app as Base).dataManager.saveUser(account.User(id = it.id))
        // Set on the backend record after sign-in, so the app sees this balance when it next asks
        // the server.
        it.walletRial = walletRial
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call consumes one started screen.
     * It returns null when none is queued.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Taps the row or card that shows [text]. */
    private fun tap(root: View, text: String) {
        var view: View = find(root, text)
        // Climbs through the parents to the first view with a click listener, because the text's
        // own view is often just a label inside the clickable card.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        idle()
    }

    /** Taps the button of the donation row that shows [text]. */
    private fun tapRow(root: View, text: String) {
        var view: View = find(root, text)
        // Climbs until the subtree holds a MaterialButton, so the button clicked sits in the same
        // row as the text.
        while (views(view).none { it is MaterialButton }) view = view.parent as View
        views(view).first { it is MaterialButton }.performClick()
        idle()
    }

    /** The screen [link] opens from the launcher (the activity the start routes it to). */
    private fun linked(link: String): BaseCharityActivity {
        launcher(Intent().setData(Uri.parse(link)))
        var intent: Intent? = null
        // While waiting, intents for other activities are consumed and dropped. The matching
        // intent is kept so its extras reach the launched host.
        waitUntil { started()?.takeIf { it.component?.className == BaseCharityActivity::class.java.name }?.also { intent = it } != null }
        return launch(BaseCharityActivity::class.java, intent!!)
    }

    /**
     * Advances the main looper's clock by ms, running any delayed posts that fall due in that
     * time.
     */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The nav host's child fragment list ends with the destination on top, so the last entry is
     * the screen being shown.
     */
    private fun BaseCharityActivity.screen(): Fragment =
        (supportFragmentManager.primaryNavigationFragment as NavHostFragment).childFragmentManager.fragments.last()

    /** The charity host opened on [destination] (with [extras]), as the showcase opens it. */
    private fun host(destination: String, extras: Intent.() -> Unit = {}) =
        launch(BaseCharityActivity::class.java, Intent().putExtra("destination", destination).apply(extras)) as BaseCharityActivity

    /**
     * An institute's page is the CharityStore destination, with the institute passed as its store
     * extra.
     */
    private fun institute(id: String) = host("CharityStore") { putExtra("store", Store(id)) }

    /** Pays the open payment sheet from wallet credit. */
    private fun payFromCredit() {
        // Waits for the sheet's pay-way options to load. The first option is wallet credit.
        waitUntil { dialog()?.let { d -> views(d.window!!.decorView).any { it is PurchaseDetailBottomSheet.PayWayView } } == true }
        val sheet = dialog()!!.window!!.decorView
        views(sheet).filterIsInstance<PurchaseDetailBottomSheet.PayWayView>().first().performClick()
        sheet.findViewById<View>(R.id.Button_bottomSheet_continue).performClick()
        idle()
    }

    private fun resultOf(from: Activity): List<String> {
        // Peeks rather than takes the intent, leaving it for next() to launch the result screen.
        waitUntil { shadowOf(from).peekNextStartedActivity()?.component?.className == TransactionResultActivity::class.java.name }
        return next(from).texts()
    }

    // ---- The showcase -------------------------------------------------------------------

    @Test
    fun charityTabShowsInstitutesAndCampaignsAndOpensThem() {
        member()
        launcher(Intent().setData(Uri.parse("https://app.vendor.example/shop/charity")))
        var intent: Intent? = null
        waitUntil { started()?.takeIf { it.component?.className == ShopBaseActivity::class.java.name }?.also { intent = it } != null }
        val home = launch(ShopBaseActivity::class.java, intent!!)
        waitUntil { home.texts().containsAll(listOf("کودکان", "خیریه مهر کودک", "جراحی قلب")) }
        // A shop product's title. It is absent because the showcase is in charity mode.
        assertFalse(home.texts().contains("پیراهن نخی"))
        assertTrue(backend.calls.contains("GET /shop/showcase -> 200"))
        // Drains the intents queued while loading, so the started() after the tap returns the
        // tap's own intent.
        while (started() != null) Unit
        tap(home.window.decorView, "جراحی قلب")
        val campaign = started()!!
        // A campaign opens as a shop product page with id cp3, marked with the CHARITY product
        // type.
        assertEquals(ShopActivity::class.java.name to "cp3", campaign.component!!.className to campaign.getStringExtra("i"))
        assertEquals(ProductCategory.CHARITY, campaign.getSerializableExtra("productType"))
        tap(home.window.decorView, "خیریه مهر کودک")
        val page = started()!!
        assertEquals("CharityStore" to "ch1", page.getStringExtra("destination") to (page.getSerializableExtra("store") as Store).shopId)
        home.click(app.getString(R.string.menu))
        assertEquals("MyCharity", started()!!.getStringExtra("destination"))
    }

    // ---- An institute's page --------------------------------------------------------------

    @Test
    fun institutePageShowsTheInstituteAndItsCampaigns() {
        member()
        val page = institute("ch1")
        waitUntil { page.texts().containsAll(listOf("خیریه مهر کودک", "آموزش و سرپرستی کودکان بی‌سرپرست", "تحصیل کودکان", "لوازم‌التحریر مدرسه")) }
        assertTrue(page.screen() is CharityStoreFragment)
        // A campaign of another institute, which this institute's page must not list.
        assertFalse(page.texts().contains("جراحی قلب"))
    }

    // ---- A donation to a campaign ----------------------------------------------------------

    @Test
    fun campaignPageTakesADonationPaidFromTheWallet() {
        val user = member(walletRial = 200_000)
        val page = launch(ShopActivity::class.java, Intent().putExtra("t", "product").putExtra("i", "cp3").putExtra("productType", ProductCategory.CHARITY))
        waitUntil { page.texts().contains("جراحی قلب") }
        // The last EditText on the page is the donation amount, entered in toman.
        type(views(page.window.decorView).filterIsInstance<EditText>().last(), "5000")
        page.click(app.getString(R.string.donate))
        payFromCredit()
        val result = resultOf(page)
        assertTrue(result.toString(), result.contains(app.getString(R.string.result_charity_success_title)))
        // 5,000 toman is 50,000 rial. The wallet falls from 200,000 to 150,000, and the campaign's
        // collected total reaches 50,000.
        assertEquals(150_000L, user.walletRial)
        assertEquals(50_000L, charity.collected["cp3"])
        assertEquals("charity", payments.payments.values.last().transaction.transactionType)
    }

    // ---- The items of a category, from a link ---------------------------------------------------

    @Test
    fun categoryLinkListsItsInstitutesAndOpensOne() {
        member()
        val list = linked("https://app.vendor.example/charity/moreCharityItems?categoryId=cc2")
        waitUntil { list.screen() is AllCharityItemsListFragment && list.texts().contains("بنیاد امید درمان") }
        // An institute outside category cc2, so the category list must not show it.
        assertFalse(list.texts().contains("خیریه مهر کودک"))
        tap(list.window.decorView, "بنیاد امید درمان")
        waitUntil { list.screen() is CharityStoreFragment && list.texts().contains("جراحی قلب") }
    }

    // ---- Giving one's income ---------------------------------------------------------------

    @Test
    fun profitDonationGivesTheIncomeOnceAndTheProfitDaily() {
        val user = member()
        val income = backend.module(IncomeApi::class.java).account(user)
        // A 300,000 rial profit entry. The page offers it to give as 30,000 toman.
        income.entries += IncomeApi.Entry("سود", 300_000, LocalDateTime.now(), IncomeApi.PROFIT)
        val page = institute("ch2")
        waitUntil { page.texts().contains("جراحی قلب") }
        page.click(app.getString(R.string.profit_donation))
        waitUntil { page.texts().contains(app.getString(R.string.income_to_give, "30,000")) }
        page.click(app.getString(R.string.give_income_once))
        // Giving once moves the whole withdrawable income to the institute. That leaves 0 to give
        // and one gift of 300,000 rial, as the next two checks show.
        waitUntil { page.texts().contains(app.getString(R.string.income_to_give, "0")) }
        assertEquals(0L, income.withdrawableRial)
        assertEquals(300_000L, charity.giver(user).gifts.single { it.charityId == "ch2" }.rial)
        page.click(app.getString(R.string.give_profit_daily))
        waitUntil { page.texts().contains(app.getString(R.string.profit_goes_here_daily)) }
        // Daily giving is recorded on the giver as the pair of institute and a true flag.
        assertEquals("ch2" to true, charity.giver(user).recurrent)
    }

    // ---- A recurrent payment from the wallet -----------------------------------------------------

    @Test
    fun recurrentPaymentIsCheckedAgainstTheWalletAndTakesItsFirstInstalment() {
        val user = member(walletRial = 100_000)
        val page = institute("ch1")
        waitUntil { page.texts().contains("تحصیل کودکان") }
        page.click(app.getString(R.string.add_recurrent_payment))
        waitUntil { page.screen() is AddRecurrentFragment }
        val form = page.window.decorView
        page.click(app.getString(R.string.due_to_end_debt))
        val amount = views(form).filterIsInstance<EditText>().first()
        val activate = find(form, app.getString(R.string.activate))
        // The wallet (100,000 rial) holds 5,000 toman but not 20,000.
        waitUntil { type(amount, "5000"); activate.isEnabled }
        // 20,000 toman is 200,000 rial, more than the 100,000 in the wallet. The activate button
        // therefore disables and the not-enough-credit text shows.
        type(amount, "20000")
        assertFalse(activate.isEnabled)
        assertTrue(page.texts().contains("اعتبار کافی نیست"))
        type(amount, "5000")
        activate.performClick()
        waitUntil { charity.schedules.any { it.owner == user.phone && it.charityId == "ch1" } }
        val schedule = charity.schedules.single { it.owner == user.phone && it.charityId == "ch1" }
        // The 5,000 toman typed is stored as 50,000 rial, with 7 as the period.
        assertEquals(listOf("ch1", 50_000L, 7), listOf(schedule.charityId, schedule.priceRial, schedule.period))
        assertEquals(50_000L, user.walletRial)
        // The first instalment is taken at once: 100,000 less 50,000 leaves 50,000 rial, recorded
        // as a −50,000 credit transaction.
        assertEquals(-50_000, backend.module(TransactionsApi::class.java).credits[user.phone]!!.last().info!!.amount)
        // After activation the form returns to the institute page on a delay. Advancing 2.1
        // seconds of looper time lets that delay run.
        later(2_100)
        waitUntil { page.screen() is CharityStoreFragment }
    }

    @Test
    fun shortCreditOffersATopUpAtTheGateway() {
        val user = member(walletRial = 10_000)
        val page = institute("ch1")
        waitUntil { page.texts().contains("تحصیل کودکان") }
        page.click(app.getString(R.string.add_recurrent_payment))
        waitUntil { page.screen() is AddRecurrentFragment }
        val amount = views(page.window.decorView).filterIsInstance<EditText>().first()
        val topUp = find(page.window.decorView, app.getString(R.string.pay_amount))
        // 3,000 toman is 30,000 rial, more than the 10,000 in the wallet, so the top-up button
        // enables. The amount is typed again on each try until the form has made that check.
        waitUntil { type(amount, "3000"); topUp.isEnabled }
        topUp.performClick()
        idle()
        val sheet = dialog()!!.window!!.decorView
        // A top-up of 20,000 toman, which opens an addCredit payment of 200,000 rial.
        type(views(sheet).filterIsInstance<EditText>().first(), "20000")
        sheet.findViewById<View>(R.id.btnSubmit).performClick()
        waitUntil { backend.calls.contains("POST /transaction/credit/add -> 200") }
        val topUpPayment = payments.payments.values.single { it.owner == user.phone && it.transaction.transactionType == "addCredit" }
        assertEquals(200_000L to true, topUpPayment.priceRial to topUpPayment.isOpen)
        // The top-up payment is still open, so the wallet keeps its 10,000 rial.
        assertEquals(10_000L, user.walletRial)
    }

    // ---- My donations, and a recurrent payment edited and deactivated from them -------------------

    @Test
    fun myDonationsListThePaymentsAndOpenOneToEditAndDeactivate() {
        val user = member(walletRial = 1_000_000)
        // Drops any giver state left from earlier in the run, so the list shows only the gift and
        // schedule added here.
        charity.givers.remove(user.phone)
        charity.giver(user).gifts += CharityApi.Gift("ch1", 20_000, false)
        charity.schedules += CharityApi.Schedule("m1", user.phone, "ch2", 30_000, 30, false, false)
        val list = linked("https://app.vendor.example/charity/myCharity")
        waitUntil { list.screen() is MyDonationFragment && list.texts().contains("بنیاد امید درمان") }
        assertTrue(list.texts().contains("خیریه مهر کودک"))
        tapRow(list.window.decorView, "بنیاد امید درمان")
        waitUntil { list.screen() is AddRecurrentFragment }
        val form = list.window.decorView
        val amount = views(form).filterIsInstance<EditText>().first()
        // The schedule's 30,000 rial shows as 3,000 toman in the edit form.
        assertEquals("3,000", amount.text.toString())
        type(amount, "4000")
        list.click(app.getString(R.string.active))
        // The 4,000 toman typed is saved on schedule m1 as 40,000 rial.
        waitUntil { charity.schedules.single { it.id == "m1" }.priceRial == 40_000L }
        list.click(app.getString(R.string.deactive_recurrent))
        val sheet = dialog()!!.window!!.decorView
        views(sheet).filterIsInstance<MaterialButton>().first { it.text == app.getString(R.string.deactivate) }.performClick()
        waitUntil { !charity.schedules.single { it.id == "m1" }.active }
        // Neither editing nor deactivating moves money, so the wallet still holds 1,000,000 rial.
        assertEquals(1_000_000L, user.walletRial)
    }
}
