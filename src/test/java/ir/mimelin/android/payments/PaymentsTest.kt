/*
 * Drives payment flows end to end against the fake payments backend. It covers a wallet top-up
 * paid at the bank gateway, a top-up paid from the wallet that fails, a bill paid from credit, a
 * bill that costs more than the credit, credit that drops after the sheet has opened, and a guest
 * stopped at the login gate. Shared helpers open the wallet or bill screen, wait for the
 * payment-sheet dialog, pick a way to pay and press continue. They then catch the result activity
 * through the next started intent. Each test checks the wallet balance, the transaction state and
 * the screen texts.
 */
package ir.mimelin.android.payments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import backend.PaymentsApi
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.AppTest
import ir.mimelin.android.R
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.evrato.bill.add_bill.view.AddBillActivity
import ir.mimelin.android.ui.evrato.bill.self.view.BillActivity
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.transactions.transactionResult.TransactionResultActivity
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import ir.mimelin.android.ui.wallet.wallet.view.WalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Payments through the shared payment presenter: the payment sheet, the bank gateway, wallet credit, the login gate. */
class PaymentsTest : AppTest() {
    private val payments get() = backend.module(PaymentsApi::class.java)

    /**
     * Waits for the most recent dialog that is still showing, so a dismissed earlier dialog is
     * never returned.
     */
    private fun dialog(): Dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }

    /**
     * Polls get until it returns non-null and keeps the last value, so the caller receives the
     * object that ended the wait.
     */
    private fun <T : Any> waitFor(get: () -> T?): T {
        var value: T? = null
        waitUntil { get().also { value = it } != null }
        return value!!
    }

    private fun Dialog.root(): View = window!!.decorView

    /** Waits for the payment sheet of a created transaction (its list of ways to pay). */
    private fun awaitPaymentSheet() = waitUntil { views(dialog().root()).any { it is PurchaseDetailBottomSheet.PayWayView } }

    /** Picks the payment way titled [way] on the open payment sheet (null: the first, the wallet) and pays. */
    private fun paySheet(way: String?) {
        val sheet = dialog().root()
        val entry = views(sheet).filterIsInstance<PurchaseDetailBottomSheet.PayWayView>()
            .first { way == null || it.textView.text == way }
        entry.performClick()
        // Idling after the pick lets the selection take effect before continue is pressed.
        idle()
        sheet.findViewById<View>(R.id.Button_bottomSheet_continue).performClick()
        idle()
    }

    /** Wallet → "increase credit" → amount → the payment sheet of the created top-up. */
    private fun startTopUp(toman: String): WalletActivity {
        val wallet = launch(WalletActivity::class.java)
        wallet.click(app.getString(R.string.increase_credit))
        val sheet = dialog().root()
        // The credit sheet must hold exactly one amount field; single() fails the test otherwise.
        type(views(sheet).filterIsInstance<EditText>().single(), toman)
        find(sheet, app.getString(R.string.credit_charge)).performClick()
        awaitPaymentSheet()
        return wallet
    }

    private fun resultScreen(from: Activity): TransactionResultActivity {
        // Waits for the result intent before calling next, so next never takes an earlier or
        // absent activity.
        waitUntil { shadowOf(from).peekNextStartedActivity()?.component?.className == TransactionResultActivity::class.java.name }
        return next(from) as TransactionResultActivity
    }

    @Test
    fun topUpWalletAtTheGatewayAndComeBackToTheResult() {
        val user = signIn()
        user.walletRial = 50_000
        val wallet = startTopUp("20000")
        // The top-up just created is taken as the last entry of the backend's payment map.
        val payment = payments.payments.values.last()
        // The 20,000 toman typed becomes 200,000 rial, at ten rial per toman.
        assertEquals(200_000L, payment.priceRial)
        paySheet("درگاه بانکی")
        val browser = shadowOf(wallet).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The gateway opens by a view intent whose path carries the payment's token.
        assertEquals("/api/gateway/${payment.token}", browser.data!!.path)

        // Unpaid until the bank says so: the way back then shows what the server reports.
        assertEquals(PaymentsApi.WAITING, payment.transaction.state!!.key)
        // Paying at the gateway adds 200,000 to the starting 50,000, which gives 250,000.
        payments.payAtGateway(payment.token)
        assertEquals(250_000L, user.walletRial)
        // The return link enters through the launcher, which passes through MainActivity before
        // the result screen opens.
        val splash = launcher(Intent(Intent.ACTION_VIEW, Uri.parse(payments.returnLink(payment.token))))
        val main = next(splash)
        assertTrue(main is MainActivity)
        val result = resultScreen(main).texts()
        assertTrue(result.toString(), result.contains(app.getString(R.string.result_card_credit_success_title)))
        assertTrue(result.toString(), result.any { "20,000" in it })
        assertTrue(result.toString(), result.contains(payment.transaction.identifier))
    }

    @Test
    fun mplPaymentWithoutTheBanksWordFails() {
        val user = signIn()
        user.walletRial = 20_000
        val wallet = startTopUp("5000")
        val payment = payments.payments.values.last()
        // Null picks the wallet way. The backend must mark the payment unsuccessful and leave the
        // 20,000 credit unchanged.
        paySheet(null)
        val result = resultScreen(wallet).texts()
        assertEquals(PaymentsApi.UNSUCCESSFUL, payment.transaction.state!!.key)
        assertTrue(result.toString(), result.contains(app.getString(R.string.result_card_credit_unsuccessful_title)))
        assertEquals(20_000L, user.walletRial)
    }

    /** Bill screen → pay by id → inquiry → the bill's pay button. */
    private fun payBill(billId: String, payId: String): BillActivity {
        val bills = launch(BillActivity::class.java)
        bills.click(app.getString(R.string.pay_with_id))
        // The bill screen's first two text fields are taken as the bill id and then the payment
        // id.
        val (billField, payField) = views(bills.window.decorView).filterIsInstance<EditText>()
        type(billField, billId)
        type(payField, payId)
        bills.click(app.getString(R.string.inquiry))
        // The pay button appears only after the inquiry answers, so the click waits for its text.
        waitUntil { bills.texts().contains(app.getString(R.string.action_pay)) }
        bills.click(app.getString(R.string.action_pay))
        return bills
    }

    @Test
    fun payBillFromWalletCredit() {
        val user = signIn()
        user.walletRial = 300_000
        val bills = payBill("774881220", "12531235")
        awaitPaymentSheet()
        paySheet(null)
        val screen = resultScreen(bills)
        val result = screen.texts()
        // 300,000 down to 175,000 shows that the bill took 125,000 rial from the credit.
        assertEquals(175_000L, user.walletRial)
        assertTrue(result.toString(), result.contains(app.getString(R.string.common_result_purchase_success_title)))
        assertTrue(result.toString(), result.contains("774881220"))

        // Home (the close button) offers to keep the paid bill in "My bills".
        views(screen.window.decorView).filterIsInstance<MaterialButton>().first().performClick()
        val offer = dialog().root()
        assertTrue(texts(offer).contains(app.getString(R.string.save_to_my_bills)))
        find(offer, app.getString(R.string.transaction_accept)).performClick()
        idle()
        val save = shadowOf(screen).nextStartedActivity
        assertEquals(AddBillActivity::class.java.name, save.component!!.className)
        // The bill id reaches the add-bill screen as the "billId" extra.
        assertEquals("774881220", save.getStringExtra("billId"))
    }

    @Test
    fun billBeyondTheCreditAsksToTopUpTheDifference() {
        val user = signIn()
        user.walletRial = 50_000
        payBill("551234517", "12531237")
        awaitPaymentSheet()
        val bill = payments.payments.values.last()
        paySheet(null)
        // The identity check waits until a new payment object, the top-up, has become the last
        // entry after the bill.
        waitUntil { payments.payments.values.last() !== bill }
        val topUp = payments.payments.values.last()
        assertEquals("addCredit", topUp.transaction.transactionType)
        // 50,000 credit plus this 75,000 top-up makes the 125,000 the difference implies. The bill
        // stays waiting and the credit is untouched until the top-up is paid.
        assertEquals(75_000L, topUp.priceRial)
        assertEquals(PaymentsApi.WAITING, bill.transaction.state!!.key)
        assertEquals(50_000L, user.walletRial)
    }

    @Test
    fun serverRefusesCreditSpentMeanwhile() {
        val user = signIn()
        user.walletRial = 200_000
        val bills = payBill("663322133", "9031243")
        awaitPaymentSheet()
        val bill = payments.payments.values.last()
        // Credit drops after the sheet was built, so the app still offers the wallet and only the
        // server can refuse.
        user.walletRial = 10_000
        paySheet(null)
        // The screen must show the server's refusal text, while the credit and the bill's state
        // stay as they were.
        waitUntil { bills.texts().any { "موجودی کیف پول کافی نیست" in it } }
        assertEquals(10_000L, user.walletRial)
        assertEquals(PaymentsApi.WAITING, bill.transaction.state!!.key)
    }

    @Test
    fun guestMustLogInBeforePaying() {
        // There is no signIn here, so the flow runs as a guest. The payment count is recorded to
        // prove that nothing gets created.
        val before = payments.payments.size
        val bills = payBill("551234517", "12531237")
        val gate = dialog() as AlertDialog
        assertTrue(texts(gate.window!!.decorView).contains(app.getString(R.string.must_login_message)))
        gate.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Accepting the gate's positive button starts the auth screen.
        assertEquals(AuthActivity::class.java.name, shadowOf(bills).nextStartedActivity.component!!.className)
        assertEquals(before, payments.payments.size)
    }
}
