package ir.mimelin.android.charge

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import account.ContactInfo
import backend.PaymentsApi
import backend.ProfileApi
import backend.UserRecord
import binding.AmountInput
import binding.PhoneNumberInput
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import ir.mimelin.android.AppTest
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.evrato.myItems.recentPayment.view.RecentPaymentActivity
import ir.mimelin.android.ui.evrato.phone.mobile.MobileChargeActivity
import ir.mimelin.android.ui.evrato.phone.mobile.code.view.ChargeCodeFragment
import ir.mimelin.android.ui.transactions.transactionResult.TransactionResultActivity
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import ir.mimelin.android.widget.TransactionSuggestionItemImp
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The charge screen: a mobile top-up and a charge code with its PIN, paid through the
 * shared payment steps, and their forms' rules; repeating a recent top-up; the profit badge
 * and its guide; all recent top-ups of a page, repeated or removed.
 */
class ChargeTest : AppTest() {
    private val payments get() = backend.module(PaymentsApi::class.java)

    /** A signed-in member (stored as sign-in leaves it) with [walletRial] of credit. */
    private fun member(walletRial: Long): UserRecord = signIn().also {
        (app as Base).dataManager.saveUser(account.User(id = it.id))
        it.walletRial = walletRial
    }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private val Activity.phone get() = views(window.decorView).filterIsInstance<PhoneNumberInput>().single()
    private val Activity.amount get() = views(window.decorView).filterIsInstance<AmountInput>().single()
    private val Activity.buy get() = find(window.decorView, getString(R.string.buy))

    /** Waits for the payment sheet of a created transaction (its ways to pay). */
    private fun awaitPaymentSheet() =
        waitUntil { dialog()?.let { d -> views(d.window!!.decorView).any { it is PurchaseDetailBottomSheet.PayWayView } } == true }

    /** Waits for the payment sheet and pays from wallet credit. */
    private fun payFromCredit() {
        awaitPaymentSheet()
        val sheet = dialog()!!.window!!.decorView
        views(sheet).filterIsInstance<PurchaseDetailBottomSheet.PayWayView>().first().performClick()
        sheet.findViewById<View>(R.id.Button_bottomSheet_continue).performClick()
        idle()
    }

    /** Waits for the result screen [from] opens and returns its texts. */
    private fun resultOf(from: Activity): List<String> {
        waitUntil { shadowOf(from).peekNextStartedActivity()?.component?.className == TransactionResultActivity::class.java.name }
        return next(from).texts()
    }

    /** The charge code page, reached through the screen's toggle (the pager scrolls to it). */
    private fun codePage(screen: Activity): ChargeCodeFragment {
        screen.click(app.getString(R.string.charging_code_))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return (screen as MobileChargeActivity).supportFragmentManager.fragments.filterIsInstance<ChargeCodeFragment>().single()
    }

    /** The card of the recent payments screen that shows [number]. */
    private fun recentCard(recent: Activity, number: String): View =
        generateSequence(find(recent.window.decorView, number) as View) { it.parent as? View }.first { it is TransactionSuggestionItemImp }

    /**
     * Picks [operator] on the code page once its prices ([price] among them) have come with the
     * plans; another operator is picked first, so each try is a change of operator.
     */
    private fun pickOperator(page: ChargeCodeFragment, operator: Int, price: String) = waitUntil {
        runCatching {
            find(page.requireView(), app.getString(R.string.ussd_operator_rightel)).performClick()
            find(page.requireView(), app.getString(operator)).performClick()
        }
        texts(page.requireView()).contains(price)
    }

    /** A paid top-up of [user] in the server's store; [number] is null for a charge code. */
    private fun paidTopUp(user: UserRecord, id: String, number: String?, operator: String, direct: Boolean) {
        val topUp = Transaction.TopUp(isDirect = direct, type = "normal", simcardNumber = number, operator = operator)
        payments.payments["tk-$id"] = PaymentsApi.Payment(
            user.phone, "tk-$id",
            Transaction(
                id = id, identifier = id.uppercase(), title = "شارژ $id", transactionType = "topUp", priceRial = "100000",
                priceToman = "10000", state = Transaction.State(PaymentsApi.SUCCESSFUL), info = Transaction.Info(topUp = topUp),
            ),
        )
    }

    @Test
    fun topUpANumberFromWalletCredit() {
        val user = member(walletRial = 1_000_000)
        val screen = next(launcher(Intent().setData(Uri.parse("https://app.vendor.example/mobile_charge"))))
        // The number's operator (MCI) offers its prices from the server, in toman. The screen reads
        // its plans (loaded as it opens) when a number is typed, so it is typed again until they have come.
        waitUntil {
            type(screen.phone.editText, "09121112233")
            screen.texts().containsAll(listOf("10,000", "20,000", "100,000"))
        }
        screen.click("20,000")
        assertTrue(screen.buy.isEnabled)
        screen.buy.performClick()
        payFromCredit()

        waitUntil { shadowOf(screen).peekNextStartedActivity()?.component?.className == TransactionResultActivity::class.java.name }
        val result = next(screen).texts()
        val payment = payments.payments.values.last()
        assertEquals(Transaction.TopUp(isDirect = true, type = "normal", simcardNumber = "09121112233", operator = "MCI"), payment.transaction.info!!.topUp)
        assertEquals(PaymentsApi.SUCCESSFUL, payment.transaction.state!!.key)
        assertEquals(800_000L, user.walletRial)
        assertTrue(result.toString(), result.containsAll(listOf(app.getString(R.string.common_result_purchase_success_title), "20,000 toman")))
    }

    @Test
    fun theFormStopsAWrongNumberOrAmountBeforeTheServer() {
        member(walletRial = 0)
        val before = payments.payments.size
        val screen = launch(MobileChargeActivity::class.java)
        // Moving the number to another operator needs the number first.
        screen.findViewById<View>(R.id.operatorSwitch).performClick()
        idle()
        assertTrue(screen.texts().contains(app.getString(R.string.str_7f1307f0)))

        // A short number is marked when the field is left, and buying is refused.
        type(screen.phone.editText, "0912111")
        type(screen.amount.editText, "20000")
        assertEquals(app.getString(R.string.incorrect_phone), screen.phone.error)
        assertFalse(screen.buy.isEnabled)
        screen.buy.performClick()
        idle()
        assertTrue(screen.texts().contains(app.getString(R.string.incorrect_phone)))

        // A full number with no amount (once the last message has gone).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        type(screen.phone.editText, "09121112233")
        type(screen.amount.editText, "")
        screen.buy.performClick()
        idle()
        assertTrue(screen.texts().contains(app.getString(R.string.str_7f1305b9)))
        assertEquals(before, payments.payments.size)
    }

    @Test
    fun aNumberOfNoKnownOperatorAsksForTheOperator() {
        member(walletRial = 0)
        val before = payments.payments.size
        val screen = launch(MobileChargeActivity::class.java)
        type(screen.phone.editText, "09551234567")
        type(screen.amount.editText, "30000")
        screen.buy.performClick()
        idle()
        // The sheet lists the operators; nothing is sent until one is chosen.
        assertEquals(before, payments.payments.size)
        find(dialog()!!.window!!.decorView, "ایرانسل").performClick()
        awaitPaymentSheet()
        val payment = payments.payments.values.last().transaction
        assertEquals("IRANCELL", payment.info!!.topUp!!.operator)
        assertEquals("300000", payment.priceRial)
        assertEquals(PaymentsApi.WAITING, payment.state!!.key)
    }

    @Test
    fun aRecentTopUpIsRepeatedFromTheList() {
        val user = member(walletRial = 0)
        val topUp = Transaction.TopUp(isDirect = true, type = "normal", simcardNumber = "09201234567", operator = "RIGHTEL")
        payments.payments["tk-r1"] = PaymentsApi.Payment(
            user.phone, "tk-r1",
            Transaction(
                id = "r1", identifier = "R1", title = "شارژ مستقیم رایتل", transactionType = "topUp", priceRial = "200000",
                priceToman = "20000", state = Transaction.State(PaymentsApi.SUCCESSFUL), info = Transaction.Info(topUp = topUp),
            ),
        )
        val screen = launch(MobileChargeActivity::class.java)
        waitUntil { screen.texts().contains("شارژ مستقیم رایتل") }
        val row = find(screen.window.decorView, "شارژ مستقیم رایتل").parent as View
        row.findViewById<View>(R.id.iv_item_payment_more).performClick()
        awaitPaymentSheet()
        val again = payments.payments.values.last().transaction
        assertEquals(topUp, again.info!!.topUp)
        assertEquals("200000", again.priceRial)
        assertEquals(PaymentsApi.WAITING, again.state!!.key)
    }

    @Test
    fun buyAChargeCodeAndSeeItsPin() {
        val user = member(walletRial = 1_000_000)
        val screen = launch(MobileChargeActivity::class.java)
        val page = codePage(screen)
        // The operator's code prices, in toman.
        pickOperator(page, R.string.ussd_operator_hamrah, "100,000")
        find(page.requireView(), "20,000").performClick()
        idle()
        assertTrue(page.binding!!.btnConfirm.isEnabled)
        page.binding!!.btnConfirm.performClick()
        payFromCredit()

        val result = resultOf(screen)
        val payment = payments.payments.values.last().transaction
        val code = payment.info!!.topUp!!
        assertEquals(listOf(false, "MCI", "200000"), listOf(code.isDirect, code.operator, payment.priceRial))
        assertEquals(800_000L, user.walletRial)
        assertEquals(16, code.pin!!.length)
        assertTrue(result.toString(), result.contains(code.pin))
    }

    @Test
    fun aCodeNeedsAnOperatorThenAPrice() {
        member(walletRial = 0)
        val before = payments.payments.size
        val screen = launch(MobileChargeActivity::class.java)
        val page = codePage(screen)
        page.binding!!.btnConfirm.performClick()
        idle()
        assertTrue(screen.texts().contains(app.getString(R.string.msg_select_phone_operator)))
        // An operator without a price leaves buying off.
        pickOperator(page, R.string.ussd_operator_irancell, "50,000")
        assertFalse(page.binding!!.btnConfirm.isEnabled)
        assertEquals(before, payments.payments.size)
    }

    @Test
    fun theProfitBadgeShowsEachPageProfitAndOpensItsGuide() {
        member(walletRial = 0)
        // The signed-in start's fetch of the user's general profits.
        (app as Base).getGeneralProfits()
        waitUntil { (app as Base).dataManager.generalProfits != null }
        val screen = launch(MobileChargeActivity::class.java)
        val badge = views(screen.window.decorView).filterIsInstance<ExtendedFloatingActionButton>().single()
        // 3% of a direct top-up and 2% of a code, on the 100,000 baseline.
        assertEquals("3,000", badge.text.toString())
        codePage(screen)
        assertEquals("2,000", badge.text.toString())
        badge.performClick()
        waitUntil { dialog()?.let { texts(it.window!!.decorView).contains("سود خرید کد شارژ") } == true }
    }

    @Test
    fun showAllListsThePageTopUpsAndARemovedOneLeavesTheServerAndBothLists() {
        val user = member(walletRial = 0)
        paidTopUp(user, "r1", "09121110001", "MCI", direct = true)
        paidTopUp(user, "r2", "09121110002", "MCI", direct = true)
        paidTopUp(user, "r3", null, "RIGHTEL", direct = false)
        val screen = launch(MobileChargeActivity::class.java)
        waitUntil { screen.texts().contains("شارژ r1") }
        screen.click(app.getString(R.string.str_7f1306ba))
        val recent = next(screen)
        assertTrue(recent is RecentPaymentActivity)
        // The direct top-ups only, as the page that opened it.
        waitUntil { recent.texts().containsAll(listOf("09121110001", "09121110002")) }
        assertFalse(recent.texts().contains("رایتل"))

        recentCard(recent, "09121110001").findViewById<View>(R.id.buyBtn).performClick()
        idle()
        find(dialog()!!.window!!.decorView, app.getString(R.string.delete)).performClick()
        waitUntil { !recent.texts().contains("09121110001") }
        assertTrue(payments.payments.getValue("tk-r1").hidden)
        assertTrue(recent.texts().contains("09121110002"))

        // Back from the toolbar tells the charge screen to reload its list.
        views(recent.window.decorView).filterIsInstance<MaterialButton>().first().performClick()
        assertTrue(recent.isFinishing)
        shadowOf(screen).receiveResult(recent.intent, shadowOf(recent).resultCode, shadowOf(recent).resultIntent)
        waitUntil { !screen.texts().contains("شارژ r1") && screen.texts().contains("شارژ r2") }
    }

    @Test
    fun aRecentTopUpIsPaidAgainFromShowAll() {
        val user = member(walletRial = 500_000)
        paidTopUp(user, "r4", "09121110004", "MCI", direct = true)
        val screen = launch(MobileChargeActivity::class.java)
        waitUntil { screen.texts().contains("شارژ r4") }
        screen.click(app.getString(R.string.str_7f1306ba))
        val recent = next(screen)
        waitUntil { recent.texts().contains("09121110004") }
        recentCard(recent, "09121110004").findViewById<View>(R.id.card_view).performClick()
        payFromCredit()

        val result = resultOf(recent)
        val again = payments.payments.values.last().transaction
        assertEquals(Transaction.TopUp(isDirect = true, type = "normal", simcardNumber = "09121110004", operator = "MCI"), again.info!!.topUp)
        assertEquals(400_000L, user.walletRial)
        assertTrue(result.contains(app.getString(R.string.common_result_purchase_success_title)))
    }

    @Test
    fun aLongPressedSuggestionOfTheTypedDigitsIsTheNumberRemoved() {
        val user = member(walletRial = 0)
        val saved = arrayListOf(ContactInfo("09121234567", "علی", "MCI", "mobile"), ContactInfo("09351234567", "سارا", "IRANCELL", "mobile"))
        val numbers = backend.module(ProfileApi::class.java).profile(user).numbers.apply { addAll(saved) }
        val dm = (app as Base).dataManager
        dm.saveUser(dm.getUser()!!.apply { setFavoriteNumbers(saved) })
        val screen = launch(MobileChargeActivity::class.java)
        waitUntil { screen.phone.editText.adapter != null }
        // Typed digits leave one suggestion, the second saved number; it is the one removed.
        type(screen.phone.editText, "0935")
        val suggestions = screen.phone.editText.adapter as ArrayAdapter<*>
        waitUntil { suggestions.count == 1 }
        suggestions.getView(0, null, FrameLayout(screen)).performLongClick()
        idle()
        find(dialog()!!.window!!.decorView, app.getString(R.string.delete)).performClick()
        waitUntil { numbers.size == 1 }
        assertEquals("09121234567", numbers.single().phoneNumber)
    }
}
