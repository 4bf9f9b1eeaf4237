/*
 * Robolectric tests of the main screen's Transactions tab, its transaction sheet, the wallet
 * screen and the withdrawal screen, each driven through the real views against the backend's
 * payments and transactions modules. Helpers seed paid transactions straight into the payments
 * module, open the tab and wait for its first page, and tap rows with real touch events so the
 * adapter's click handling runs. Each test then checks both what the screen shows and what the
 * backend's maps hold afterwards, such as shortcuts, hidden flags, new payments, balances and
 * credit entries. Tests use distinct phone numbers so their seeded data stays apart.
 */
package ir.mimelin.android.transactions

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import api.user.ShebaInfo
import app.shop.ui.CreditSectionView
import app.transactions.view.TransactionsAdapter
import backend.PaymentsApi
import backend.TransactionsApi
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.main.MainScreenTest
import ir.mimelin.android.ui.evrato.bill.add_bill.view.AddBillActivity
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import ir.mimelin.android.ui.wallet.wallet.view.WalletActivity
import ir.mimelin.android.ui.wallet.withdrawal.view.WithdrawalActivity
import java.time.Duration
import models.IncomeResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The history tab, its pages and filters, the transaction sheet, the wallet and withdrawal. */
class TransactionsTest : MainScreenTest() {
    /**
     * Looked up again on every access rather than stored, and the tests read and write its maps
     * directly to set up and check server state.
     */
    private val payments get() = backend.module(PaymentsApi::class.java)
    private val wallet get() = backend.module(TransactionsApi::class.java)

    /** A transaction of [phone] as the server keeps it, paid at the gateway. */
    private fun seed(phone: String, type: String, title: String, toman: Long, info: Transaction.Info? = null): Transaction {
        // The counter covers every payment of every user, repeats included, so ids stay unique
        // while nothing is removed: with three payments stored, n is 4, giving id "4", identifier
        // "T100004" and key "seed4".
        val n = payments.payments.size + 1
        // The rial price is ten times the toman one, so 12,000 toman is stored as "120000".
        val transaction = Transaction(
            id = "$n", identifier = "T${100000 + n}", title = title, titleText = title, transactionType = type,
            issuedAt = "2024-05-01T10:00", priceRial = "${toman * 10}", priceToman = "$toman",
            state = Transaction.State(PaymentsApi.WAITING, "در انتظار پرداخت"), info = info,
        )
        // The payment must be stored under its key before payAtGateway is called with that key,
        // and the returned object is the very one stored, which the delete test compares by
        // identity.
        payments.payments["seed$n"] = PaymentsApi.Payment(phone, "seed$n", transaction)
        payments.payAtGateway("seed$n")
        return transaction
    }

    /** A signed-in member (see [member]) of its own number, apart from the other tests' users. */
    private fun member(phone: String) = signIn(phone).also { dm.saveUser(account.User(id = it.id)) }

    /** The Transactions tab of the main screen, once its first page is shown. */
    private fun historyTab(home: MainActivity = home()): RecyclerView {
        drain()
        home.tab(R.id.navigationTransaction)
        // The tab's fragment is taken as the last child of the navigation host, so the tab must
        // have been selected first.
        val fragment = (home.supportFragmentManager.primaryNavigationFragment as NavHostFragment).childFragmentManager.fragments.last()
        // single() fails the test if the tab holds no list or more than one.
        val list = views(fragment.requireView()).filterIsInstance<RecyclerView>().single()
        // Returning only once rows exist lets callers assert on the first page without waiting
        // themselves.
        waitUntil { rows(list).isNotEmpty() }
        return list
    }

    /**
     * Only adapter entries whose quantity is 1 count as rows, so other entries in the adapter's
     * list do not change counts such as 10 or 12.
     */
    private fun rows(list: RecyclerView) = (list.adapter as TransactionsAdapter).transactions.filter { it.quantity == 1 }

    /** A finger's tap on row [position] of [list]. */
    private fun tap(list: RecyclerView, position: Int) {
        // Scrolling first makes the row's view holder exist, otherwise the lookup below returns
        // null and the !! throws.
        list.scrollToPosition(position)
        // Apart from the last tap in time, so that it is not a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        // The row's centre in the list's coordinates, since the row's left and top are relative to
        // the RecyclerView that receives the events.
        val (x, y) = row.left + row.width / 2f to row.top + row.height / 2f
        val now = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        // Down and up at one point 40 ms apart make a short tap rather than a long press or a
        // drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /** The open transaction sheet of row [position]. */
    private fun sheet(list: RecyclerView, position: Int): View {
        tap(list, position)
        // Other dialogs may be showing, so the sheet is the last one that is showing and contains
        // root_container.
        return ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.root_container) != null }.window!!.decorView
    }

    // ---- History, pages and filters --------------------------------------------------------

    @Test
    fun historyPagesTenAtATimeAndFiltersByType() {
        val user = member("09120000001")
        // Every fourth purchase is a top-up, so 4, 8 and 12 are the three the charge filter must
        // leave, and purchase 12 costs 12,000 toman.
        val seeded = (1..12).map { seed(user.phone, if (it % 4 == 0) "topUp" else "bill", "خرید $it", 1000L * it) }
        // Another user's transaction, which must never appear in this user's history.
        seed("09350000000", "bill", "تراکنش دیگری", 5000)
        val list = historyTab()
        // Page 0 first, newest first; the loading row below asks for the next page.
        assertEquals(seeded.reversed().take(10).map { it.identifier }, rows(list).map { it.identifier })
        assertTrue(texts(list).containsAll(listOf("خرید 12", "12,000")))
        // The last item is the loading row; bringing it on screen asks for page 1 with the last
        // two purchases.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitUntil { rows(list).size == 12 }
        assertEquals(seeded.reversed().map { it.identifier }, rows(list).map { it.identifier })

        find(list.rootView, app.getString(R.string.transaction_type_charge)).performClick()
        waitUntil { rows(list).size == 3 }
        assertEquals(listOf("خرید 12", "خرید 8", "خرید 4"), rows(list).map { it.titleText })
        find(list.rootView, app.getString(R.string.transaction_type_ticket)).performClick()
        // No ticket was seeded, so this filter leaves only the empty state.
        waitUntil { texts(list.rootView).contains(app.getString(R.string.transactions_empty_state)) }
        assertTrue(rows(list).isEmpty())
    }

    // ---- The transaction sheet and its actions ---------------------------------------------

    @Test
    fun topUpSheetFavouritesCopiesRepeatsAndDeletes() {
        val user = member("09120000002")
        val topUp = seed(
            user.phone, "topUp", "شارژ مستقیم", 20_000,
            Transaction.Info(topUp = Transaction.TopUp(isDirect = true, type = "normal", simcardNumber = "09121234567", operator = "MCI")),
        )
        val list = historyTab()
        var sheet = sheet(list, 0)
        val shown = texts(sheet)
        assertTrue(shown.toString(), shown.containsAll(listOf("09121234567", topUp.internalTrackingNumber)))
        assertTrue(shown.toString(), shown.any { "20,000" in it })

        // The heart keeps the top-up among the user's shortcuts, and a second tap drops it.
        sheet.findViewById<View>(R.id.ll_favorite).performClick()
        // Shortcuts are kept per phone number on the server side.
        waitUntil { payments.shortcuts[user.phone].orEmpty().any { it.id == topUp.id } }
        sheet.findViewById<View>(R.id.ll_favorite).performClick()
        waitUntil { payments.shortcuts[user.phone].orEmpty().isEmpty() }

        sheet.findViewById<View>(R.id.ll_copy).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip, topUp.internalTrackingNumber!! in clip && "09121234567" in clip && "20,000" in clip)

        // Repeat buys the same top-up again: a new transaction waits for its payment.
        sheet = sheet(list, 0)
        val before = payments.payments.size
        sheet.findViewById<View>(R.id.ll_repeat).performClick()
        waitUntil { views(ShadowDialog.getLatestDialog().window!!.decorView).any { it is PurchaseDetailBottomSheet.PayWayView } }
        val again = payments.payments.values.last().transaction
        assertEquals(before + 1, payments.payments.size)
        // The repeat costs the same 20,000 toman, that is 200,000 rial.
        assertEquals("200000", again.priceRial)
        assertEquals("09121234567", again.info?.topUp?.simcardNumber)
        // The payment dialog is closed before the next sheet is opened.
        ShadowDialog.getLatestDialog().dismiss()

        // Delete takes the transaction off the history, on the screen and on the server.
        sheet(list, 0).findViewById<View>(R.id.iv_delete).performClick()
        waitUntil { rows(list).none { it.identifier == topUp.identifier } }
        // The server keeps the record and only marks it hidden.
        assertTrue(payments.payments.values.single { it.transaction === topUp }.hidden)
    }

    @Test
    fun deletedTransactionsStayOffTheHistoryAfterAnotherTab() {
        val user = member("09120000004")
        // Newest first, row 0 is "newer" and row 1 "older", so deleting row 0 twice removes newer
        // and then older.
        val (kept, older, newer) = (1..3).map { seed(user.phone, "bill", "قبض $it", 1000L * it) }
        val home = home()
        val list = historyTab(home)
        for (deleted in listOf(newer, older)) {
            sheet(list, 0).findViewById<View>(R.id.iv_delete).performClick()
            waitUntil { rows(list).none { it.identifier == deleted.identifier } }
        }
        // Leaving the tab and coming back makes the list build again, which must still leave out
        // both deleted bills.
        home.tab(R.id.navigationProfile)
        home.onBackPressed()
        assertEquals(listOf(kept.identifier), rows(historyTab(home)).map { it.identifier })
    }

    @Test
    fun billSheetOffersToSaveTheBill() {
        val user = member("09120000003")
        seed(user.phone, "bill", "قبض آب", 12_500, Transaction.Info(bill = Transaction.Bill(billId = "774881220", paymentId = "12531235", billType = "water")))
        val list = historyTab()
        val sheet = sheet(list, 0)
        assertTrue(texts(sheet).containsAll(listOf("774881220", "12531235")))
        // Bills get no heart, unlike top-ups.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.ll_favorite).visibility)
        sheet.findViewById<View>(R.id.saveBillButton).performClick()
        val save = started()!!
        assertEquals(AddBillActivity::class.java.name, save.component!!.className)
        // The bill's id goes to the add-bill screen as the "billId" extra.
        assertEquals("774881220", save.getStringExtra("billId"))
    }

    // ---- The wallet --------------------------------------------------------------------------

    @Test
    fun walletShowsTheBalanceAndPagesTheCreditHistory() {
        val user = signIn()
        user.walletRial = 1_234_000
        wallet.credits[user.phone] = (1..12).map {
            IncomeResponse(label = "1403/02/$it", info = IncomeResponse.Info(title = "افزایش اعتبار $it", amount = it * 10_000))
        }.toMutableList()
        // The wallet link must resolve to the wallet screen, which is then launched with that same
        // intent.
        launcher(Intent().setData(Uri.parse("https://app.vendor.example/wallet")))
        val link = started()!!
        assertEquals(WalletActivity::class.java.name, link.component!!.className)
        val screen = launch(WalletActivity::class.java, link)
        waitUntil { screen.texts().any { "1,234,000" in it } }
        // The newest first, ten to a page; the loading row at the end asks for the next page.
        val items = (screen.ui as CreditSectionView).items
        // Eleven items are ten credits and the loading row.
        waitUntil { items.size == 11 }
        // A credit of 120,000 is shown as "12,000 Toman", one tenth of the amount.
        assertTrue(screen.texts().containsAll(listOf("افزایش اعتبار 12", "12,000 Toman")))
        val list = views(screen.window.decorView).filterIsInstance<RecyclerView>().single()
        // Position 10 is the loading row, whose binding asks for the second page of two credits.
        list.scrollToPosition(10)
        waitUntil { items.none { it === CreditSectionView.CreditItem.LoadingItem } }
        assertEquals((12 downTo 1).map { "افزایش اعتبار $it" }, items.map { (it as CreditSectionView.CreditItem.CreditDataItem).data.info?.title })
        // The list bound again, its last row a credit, asks for no page more.
        val pages = backend.calls.count { it.startsWith("GET /user/wallet/latest") }
        list.scrollToPosition(11)
        list.adapter!!.notifyDataSetChanged()
        idle()
        // A real second lets any request made in the background reach the call log before
        // counting.
        Thread.sleep(1000)
        assertEquals(pages, backend.calls.count { it.startsWith("GET /user/wallet/latest") })
    }

    // ---- Withdrawal to a Sheba account -------------------------------------------------------

    @Test
    fun withdrawToAShebaAccountWithinTheBalance() {
        val user = member()
        // 500,000 rial is the 50,000 shown on the screen below.
        user.walletRial = 500_000
        val iban = "IR120170000000123456789012"
        wallet.shebas[user.phone] = mutableListOf(ShebaInfo(iban, "رضا", "احمدی", "ملی"))
        // The main screen keeps the signed-in user (with the accounts) as it starts.
        home()
        drain()
        // The user must be kept with its accounts before the second one is added, so the screen
        // can only show it by fetching the accounts again.
        waitUntil { dm.getUser()?.shebas?.isNotEmpty() == true }
        // An account added since: the screen lists it once the user's accounts come back, and it can be picked.
        val added = "IR980120000000009876543210"
        wallet.shebas.getValue(user.phone) += ShebaInfo(added, "رضا", "احمدی", "ملت")
        val screen = launch(WithdrawalActivity::class.java)
        waitUntil { screen.texts().any { "50,000" in it } }
        // The first two autocomplete fields in view order are the account and the amount.
        val (shebaField, amountField) = views(screen.window.decorView).filterIsInstance<android.widget.AutoCompleteTextView>()
        val submit = views(screen.window.decorView).filterIsInstance<MaterialButton>().single { it.text == app.getString(R.string.send_payment_request) }

        // Under 10,000 toman, or with no account picked, the request can't be sent.
        type(amountField, "9999")
        assertFalse(submit.isEnabled)
        // 60,000 toman meets the minimum, but no account is picked yet.
        type(amountField, "60000")
        assertFalse(submit.isEnabled)
        fun tint() = submit.backgroundTintList!!.getColorForState(submit.drawableState, 0)
        // The colour is read while the button is disabled, to compare after an account is picked.
        val disabledTint = tint()
        // Focusing the account field opens the picker dialog.
        shebaField.requestFocus()
        idle()
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        // Row 1 of the picker is the account added after the user was kept.
        tap(views(picker).filterIsInstance<RecyclerView>().single(), 1)
        assertEquals(added, shebaField.text.toString())
        assertTrue(submit.isEnabled)
        assertNotEquals("the button's colour shows it can be pressed", disabledTint, tint())

        // More than the balance is refused on the screen; nothing reaches the server.
        submit.performClick()
        idle()
        assertTrue(screen.texts().contains(app.getString(R.string.error_balance_insufficient)))
        assertEquals(500_000L, user.walletRial)

        // 20,000 toman is 200,000 rial, which leaves 300,000 of the 500,000.
        type(amountField, "20000")
        submit.performClick()
        waitUntil { screen.isFinishing }
        assertEquals(300_000L, user.walletRial)
        val withdrawal = payments.payments.values.last().transaction
        assertEquals("withdrawal" to "200000", withdrawal.transactionType to withdrawal.priceRial)
        // The withdrawal also shows up as a negative credit at the end of the wallet history.
        assertEquals(-200_000, wallet.credits.getValue(user.phone).last().info!!.amount)
    }
}
