package ir.mimelin.android.charge

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import backend.PaymentsApi
import backend.UserRecord
import binding.AmountInput
import binding.PhoneNumberInput
import ir.mimelin.android.AppTest
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.evrato.phone.mobile.MobileChargeActivity
import ir.mimelin.android.ui.transactions.transactionResult.TransactionResultActivity
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs P1 and P3: a mobile top-up from the charge screen, paid through the shared payment steps; the form's rules; repeating a recent top-up. */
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

    @Test
    fun topUpANumberFromWalletCredit() {
        val user = member(walletRial = 1_000_000)
        val screen = next(launcher(Intent().setData(Uri.parse("https://app.vendor.example/mobile_charge"))))
        type(screen.phone.editText, "09121112233")
        // The number's operator (MCI) offers its prices from the server, in toman.
        waitUntil { screen.texts().containsAll(listOf("10,000", "20,000", "100,000")) }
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
}
