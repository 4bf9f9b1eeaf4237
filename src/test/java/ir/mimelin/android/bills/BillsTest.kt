/*
 * Exercises the bill screens end to end against the test backend. It covers the hub opened by its
 * deep link, utility inquiries, landline and mobile inquiries, saving and deleting saved bills,
 * scanning a bill barcode from a synthetic camera frame, and paying single bills or a cart from
 * the wallet. The bills module supplies sample bills and phones and records carts and paid bills,
 * while the payments module holds saved bill lists and payments. Most tests seed a user and a
 * wallet balance, walk the screens, then check the recorded payment and the balance drop. Rial
 * amounts show on screen in toman, a tenth of them.
 */
package ir.mimelin.android.bills

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.model.booking.InformationListResponse
import backend.BillsApi
import backend.PaymentsApi
import com.google.android.material.button.MaterialButton
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.Code128Writer
import ir.mimelin.android.AppTest
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.information.InformationData
import ir.mimelin.android.ui.evrato.bill.add_bill.view.AddBillActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.phone.BillMobileConfirmActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.phone.BillPhoneActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.BillUtilityActivity
import ir.mimelin.android.ui.evrato.bill.self.view.BillActivity
import ir.mimelin.android.ui.evrato.bill.services.BarcodeScanActivity
import ir.mimelin.android.ui.transactions.transactionResult.TransactionResultActivity
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import java.time.Duration
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The bills hub, pay by scanned barcode, utility and phone bills, "my bills", the
 * bill cart (a bill paid by typed ids: PaymentsTest).
 */
class BillsTest : AppTest() {
    /**
     * These are getters, so each use reads the module from the current backend.
     */
    private val payments get() = backend.module(PaymentsApi::class.java)
    private val bills get() = backend.module(BillsApi::class.java)

    /** The bills hub as the home element's link opens it. */
    private fun hub(): BillActivity {
        // Launched with the hub's deep link. Screens in between are followed with next, and the
        // loop stops only on a BillActivity.
        var screen: Activity = launcher(Intent().setData(Uri.parse("https://app.vendor.example/bill")))
        while (screen !is BillActivity) screen = next(screen)
        // The hub's list loads asynchronously, so the water entry's text is awaited as the sign
        // that it is filled.
        waitUntil { screen.texts().contains(app.getString(R.string.water_bills)) }
        return screen
    }

    /**
     * The nav host is the activity's primary navigation fragment; the id is null when no
     * destination is current.
     */
    private fun BillActivity.destination() =
        (supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController.currentDestination?.id

    /** Hub → the utility inquiry of [entry] → [billId] typed and inquired. */
    private fun inquire(entry: Int, billId: String): BillUtilityActivity {
        val hub = hub()
        hub.click(app.getString(entry))
        val screen = next(hub) as BillUtilityActivity
        // The first EditText holds the bill id.
        type(views(screen.window.decorView).filterIsInstance<EditText>().first(), billId)
        screen.click(app.getString(R.string.inquiry))
        // The result is recognised by a text that contains the bill id after its label.
        waitUntil { screen.texts().any { "شناسه: $billId" in it } }
        return screen
    }

    @Test
    fun hubOffersEveryBillServiceAndMyBills() {
        signIn()
        val hub = hub()
        val texts = hub.texts()
        for (entry in listOf(R.string.electricity_bills, R.string.gas_bills, R.string.mobile_bills, R.string.pay_with_id, R.string.bills_batch_payment)) {
            assertTrue(texts.toString(), texts.contains(app.getString(entry)))
        }
        hub.click(app.getString(R.string.my_bills))
        // Navigation is checked by destination id rather than by texts.
        waitUntil { hub.destination() == R.id.myBillsFragment }
        // A rotation keeps the page and what is behind it.
        val turned = recreate(hub)
        assertEquals(R.id.myBillsFragment, turned.destination())
        // Back on the recreated activity must return to the hub page, which shows the back stack
        // was restored too.
        turned.onBackPressed()
        idle()
        assertEquals(R.id.billFragment, turned.destination())
    }

    @Test
    fun payWaterBillFromCredit() {
        val user = signIn()
        user.walletRial = 1_000_000
        // Index 0 of the backend's sample bills; the tests below use index 1 as electricity and 2
        // as gas.
        val water = bills.bills[0]
        val screen = inquire(R.string.water_bills, water.billId)
        assertTrue(screen.texts().any { "رضا احمدی" in it })
        assertTrue(backend.calls.contains("GET /services/markup/billInquiryWatterGuide -> 200"))
        screen.click(app.getString(R.string.action_pay))
        val payment = payFromWallet(screen)
        assertEquals(water.paymentId, payment.transaction.info!!.bill!!.paymentId)
        // The water bill's 85,000 rial come off the 1,000,000 balance.
        assertEquals(1_000_000L - 85_000, user.walletRial)
        val result = next(screen).texts()
        assertTrue(result.toString(), result.contains(app.getString(R.string.common_result_purchase_success_title)))

        // Inquired again, the paid bill can't be paid twice.
        val again = inquire(R.string.water_bills, water.billId)
        assertTrue(again.texts().contains(app.getString(R.string.action_pay_disabled)))
    }

    @Test
    fun saveBillToMyBills() {
        val user = signIn()
        val gas = bills.bills[2]
        // As the utility screen's "+" opens it for a gas bill by subscription code.
        val add = launch(AddBillActivity::class.java, Intent().putExtra("type", "gasSubscriptionCode").putExtra("status", "save"))
        val fields = views(add.window.decorView).filterIsInstance<EditText>()
        // The last two fields are the subscription code and the title, in that order.
        type(fields[fields.size - 2], gas.subscription)
        type(fields.last(), "گاز خانه")
        add.click(app.getString(R.string.save))
        waitUntil { payments.information[user.phone]?.bills?.isNotEmpty() == true }
        val saved = payments.information.getValue(user.phone).bills!!.single()
        // One list comparison reports type, code and title together on failure.
        assertEquals(listOf("gasSubscriptionCode", gas.subscription, "گاز خانه"), listOf(saved.bill!!.type, saved.bill!!.subscriptionCode, saved.title))
        // The screen closes a moment after the save.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
    }

    @Test
    fun myBillsOpensTheInquiryAndDeletes() {
        val user = signIn("09127654321")
        val elec = bills.bills[1]
        val title = "برق مغازه"
        // The saved list is seeded on the server, so My bills shows one electricity bill with the
        // title above.
        payments.information[user.phone] = InformationData(bills = listOf(InformationListResponse.BillItem(
            InformationListResponse.Bill(type = "electricity", title = title, billId = elec.billId), id = "b9", type = "bill", title = title,
        )))
        val hub = hub()
        hub.click(app.getString(R.string.my_bills))
        waitUntil { hub.texts().contains(title) }
        tap(hub, title)
        val inquiry = next(hub) as BillUtilityActivity
        // The inquiry opens with the saved bill's id already in its field.
        assertEquals(elec.billId, views(inquiry.window.decorView).filterIsInstance<EditText>().first().text.toString())

        // A long press edits the saved bill; the edit screen's bin deletes it.
        generateSequence(find(hub.window.decorView, title) as View) { it.parent as? View }.first { it.isLongClickable }.performLongClick()
        idle()
        val edit = next(hub) as AddBillActivity
        // The bin is the icon-only MaterialButton: empty text with an icon set.
        views(edit.window.decorView).filterIsInstance<MaterialButton>().first { it.text.isEmpty() && it.icon != null }.performClick()
        idle()
        // Confirming in the dialog sends the delete, and the server's list emptying is the proof.
        find(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.delete)).performClick()
        waitUntil { payments.information.getValue(user.phone).bills!!.isEmpty() }
    }

    /** Clicks the row or button that shows [text] (the nearest view that takes clicks). */
    private fun tap(screen: Activity, text: String) {
        // The walk starts at the view showing the text and climbs parents to the first with a
        // click listener, throwing if none has one.
        generateSequence(find(screen.window.decorView, text) as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idle()
    }

    /** On the open payment sheet: pays from the wallet and waits for the result screen. */
    private fun payFromWallet(screen: Activity): PaymentsApi.Payment {
        // Re-read on each call: the latest dialog while it is showing, otherwise null.
        val sheet = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView }
        // The sheet's pay-way rows arrive after it opens, so their presence is awaited before one
        // is chosen.
        waitUntil { sheet()?.let { views(it).any { v -> v is PurchaseDetailBottomSheet.PayWayView } } == true }
        val ways = views(sheet()!!).filterIsInstance<PurchaseDetailBottomSheet.PayWayView>()
        // The first pay way is the one taken as the wallet.
        ways.first().performClick()
        idle()
        sheet()!!.findViewById<View>(R.id.Button_bottomSheet_continue).performClick()
        // The payment is done once the result screen has been started. Peeking leaves that intent
        // for the caller's next.
        waitUntil { shadowOf(screen).peekNextStartedActivity()?.component?.className == TransactionResultActivity::class.java.name }
        // Returns the newest recorded payment after checking that its state is SUCCESSFUL.
        return payments.payments.values.last().also { assertEquals(PaymentsApi.SUCCESSFUL, it.transaction.state!!.key) }
    }

    @Test
    fun payLandlineFinalBill() {
        val user = signIn("09351112233")
        user.walletRial = 1_000_000
        // phones[1] is the landline with a mid-term and a final bill.
        val line = bills.phones[1]
        val hub = hub()
        hub.click(app.getString(R.string.landline_bills))
        val screen = next(hub)
        type(views(screen.window.decorView).filterIsInstance<EditText>().first(), line.phone)
        screen.click(app.getString(R.string.continue_))
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val confirm = next(screen)
        val pay = app.getString(R.string.action_pay)
        val buttons = { views(confirm.window.decorView).filterIsInstance<TextView>().filter { it.text.toString() == pay } }
        // Both bills must load before their two Pay buttons exist.
        waitUntil { buttons().size == 2 }
        // The mid-term and the final bill, each in toman.
        assertTrue(confirm.texts().toString(), confirm.texts().containsAll(listOf("3,100", "6,200")))
        // Index 1 is the final bill, whose payment id is checked below.
        buttons()[1].performClick()
        idle()
        val payment = payFromWallet(confirm)
        assertEquals(line.finalPaymentId, payment.transaction.info!!.bill!!.paymentId)
        // The number reaches the payment, which the result screen saves the bill by.
        assertEquals(line.phone, payment.transaction.info!!.bill!!.phone)
        // 62,000 rial is the final bill's 6,200 toman.
        assertEquals(1_000_000L - 62_000, user.walletRial)
    }

    @Test
    fun phoneInquiryChecksTheNumberOfItsSection() {
        val user = signIn("09121119988")
        payments.information[user.phone] = InformationData(bills = listOf(InformationListResponse.BillItem(
            InformationListResponse.Bill(bills.phones[0].phone, type = "mobile", title = "همراه من"), id = "m1", type = "bill", title = "همراه من")))
        // Opens the phone inquiry for one section, types the number and taps Continue.
        fun section(name: String, number: String): Activity {
            val screen = launch(BillPhoneActivity::class.java, Intent().putExtra("section", name))
            type(views(screen.window.decorView).filterIsInstance<EditText>().first(), number)
            screen.click(app.getString(R.string.continue_))
            return screen
        }
        // The inquiry call count must be the same before and after, so wrong-section numbers are
        // refused on the device without asking the server.
        val asked = backend.calls.count { "inquiry/phone" in it }
        // A mobile-style number in the landline section and a landline number in the mobile
        // section each show their section's error.
        assertTrue(section("landLine", "09121112233").texts().contains(app.getString(R.string.phone_invalid_error)))
        assertTrue(section("mobile", "02188776655").texts().contains(app.getString(R.string.sim_invalid_error)))
        assertEquals(asked, backend.calls.count { "inquiry/phone" in it })
        // The saved number is listed under the field.
        val saved = launch(BillPhoneActivity::class.java, Intent().putExtra("section", "mobile"))
        waitUntil { saved.texts().any { "همراه من" in it } }
        // A mobile number is asked of its operator and its bills open on the mobile confirm screen.
        val mobile = section("mobile", bills.phones[0].phone)
        waitUntil { shadowOf(mobile).peekNextStartedActivity() != null }
        assertEquals(BillMobileConfirmActivity::class.java.name, shadowOf(mobile).nextStartedActivity.component!!.className)
        // The operator segment in the path shows the number was routed to its operator's inquiry.
        assertTrue(backend.calls.contains("GET /services/bills/inquiry/phone/MCI/${bills.phones[0].phone} -> 200"))
    }

    /** A 640×480 camera frame (NV21, the preview size the camera reports) showing [text] as a barcode. */
    private fun frame(text: String): ByteArray {
        // NV21 holds a full-size luminance plane followed by a half-size chroma plane: 640×480×3/2
        // = 460,800 bytes.
        val (width, height) = 640 to 480
        val bars = Code128Writer().encode(text, BarcodeFormat.CODE_128, 600, 120)
        // -1 is byte 0xFF, so the frame starts white. Only luminance bytes are set to 0 where a
        // bar is, and the chroma plane is left untouched.
        val frame = ByteArray(width * height * 3 / 2) { -1 }
        // Centres the bars; at 600×120 that puts them at x 20, y 180.
        val (left, top) = (width - bars.width) / 2 to (height - bars.height) / 2
        for (y in 0 until bars.height) for (x in 0 until bars.width) if (bars[x, y]) frame[(top + y) * width + left + x] = 0
        return frame
    }

    /** The hub's scan, with the camera handing the scanner a frame of [barcode]; the hub's fields after it. */
    private fun scan(hub: BillActivity, barcode: String): List<String> {
        hub.click(app.getString(R.string.scan_bill_barcode))
        // The request holds the intent and request code the hub started the scanner with, so the
        // result can be routed back.
        val request = shadowOf(hub).nextStartedActivityForResult
        val scan = launch(BarcodeScanActivity::class.java, request.intent)
        // Handing the view a frame directly runs its decoding as if the camera had delivered a
        // preview.
        views(scan.window.decorView).filterIsInstance<ZXingScannerView>().single().onPreviewFrame(frame(barcode), Camera.open())
        idle()
        assertTrue(scan.isFinishing)
        // The scanner's result code and intent go back to the hub as its activity result.
        shadowOf(hub).receiveResult(request.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        idle()
        // Returns the hub's EditTexts in view order: bill id, then payment id.
        return views(hub.window.decorView).filterIsInstance<EditText>().map { it.text.toString() }
    }

    @Test
    fun payScannedBillBarcode() {
        val user = signIn()
        user.walletRial = 100_000
        // Granted up front so the scan opens the scanner instead of asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // A payment id past Int's range (a bill of 30 million rial or more) is taken whole.
        assertEquals(listOf("0000314159225", "3000000612"), scan(hub(), "0000314159225" + "0003000000612"))
        // A fresh hub is opened for the second scan.
        val hub = hub()
        // The bill's barcode: 13 digits of bill id, then the payment id.
        assertEquals(listOf("0000314159225", "6305191"), scan(hub, "0000314159225" + "0000006305191"))

        // One bill, one amount: the charge row shows the 63,000-rial bill in toman, as the sheet does.
        hub.click(app.getString(R.string.inquiry))
        waitUntil { hub.texts().contains(app.getString(R.string.action_pay)) }
        assertTrue(hub.texts().toString(), hub.texts().contains("6,300"))
        hub.click(app.getString(R.string.action_pay))
        val payment = payFromWallet(hub)
        assertEquals("6305191", payment.transaction.info!!.bill!!.paymentId)
        assertEquals(100_000L - 63_000, user.walletRial)
    }

    @Test
    fun scanWithoutTheCameraOpensNoScanner() {
        signIn()
        val hub = hub()
        hub.click(app.getString(R.string.scan_bill_barcode))
        // The click asks only for CAMERA, and the denial is fed back through the result callback.
        val asked = shadowOf(hub).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        hub.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        // Drains every started activity until none is left; none of them may be the scanner.
        assertTrue(generateSequence { shadowOf(hub).nextStartedActivity }.none { it.component?.className == BarcodeScanActivity::class.java.name })
        // The hub stays on the bill detail page.
        assertEquals(R.id.billDetailFragment, hub.destination())
    }

    @Test
    fun payTheBillCartInOnePayment() {
        val user = signIn("09131234567")
        user.walletRial = 1_000_000
        val elec = bills.bills[1]
        val line = bills.phones[0]
        // Builds a saved bill entry whose title repeats the bill's own title.
        fun saved(id: String, bill: InformationListResponse.Bill) = InformationListResponse.BillItem(bill, id = id, type = "bill", title = bill.title)
        payments.information[user.phone] = InformationData(bills = listOf(
            saved("e1", InformationListResponse.Bill(type = "electricity", title = "برق خانه", billId = elec.billId)),
            saved("m1", InformationListResponse.Bill(line.phone, type = "mobile", title = "همراه من")),
        ))
        val hub = hub()
        hub.click(app.getString(R.string.bills_batch_payment))
        // Re-read each time: the bill ids in the server's cart for this user, or an empty list if
        // there is none.
        val cart = { bills.carts[user.phone].orEmpty().map { it.billId } }
        // Each pass taps the entry named by the looked-up string resource, then taps the saved
        // bill by its title. It then waits until the server cart has that bill, the cart page is
        // current and its row shows the id.
        for ((title, billId) in listOf("برق خانه" to elec.billId, "همراه من" to line.billId)) {
            waitUntil { hub.texts().contains(app.getString(R.string.str_7f130045)) }
            hub.click(app.getString(R.string.str_7f130045))
            waitUntil { hub.texts().contains(title) }
            tap(hub, title)
            waitUntil { billId in cart() && hub.destination() == R.id.depositBatchPayment && hub.texts().any { billId in it } }
        }
        // Both bills show in the cart with their amounts; a tap takes one out again.
        assertTrue(hub.texts().toString(), hub.texts().containsAll(listOf("14,200", "11,500").map { "$it ${app.getString(R.string.toman)}" }))
        // Above, 14,200 and 11,500 toman are the electricity and mobile bills. The phone bill's
        // row is labelled with its bill id and final payment id, and tapping it removes that bill
        // from the cart.
        tap(hub, "${line.billId} / ${line.finalPaymentId}")
        waitUntil { cart() == listOf(elec.billId) && hub.texts().let { t -> t.any { elec.billId in it } && t.none { line.billId in it } } }

        hub.click(app.getString(R.string.pay_bills))
        val payment = payFromWallet(hub)
        // Only the electricity bill is left: 142,000 rial, shown earlier as 14,200 toman.
        assertEquals(142_000L, payment.priceRial)
        assertEquals(1_000_000L - 142_000, user.walletRial)
        // Only the bill still in the cart is marked paid.
        assertTrue(bills.paid(PaymentsApi.UtilityBill.of(elec.billId, elec.paymentId)))
        assertFalse(bills.paid(PaymentsApi.UtilityBill.of(line.billId, line.finalPaymentId)))
    }
}
