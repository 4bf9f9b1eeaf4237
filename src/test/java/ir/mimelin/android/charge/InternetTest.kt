/*
 * Drives an internet-package purchase through the app's screens against the test backend, then
 * checks both the UI and the backend's records. Each test signs in and opens the package screen,
 * either from a link or directly. It then enters or confirms a number and SIM type, and either
 * buys a package through buyFromCredit or checks how input is validated. The checks after a
 * purchase read the last payment held by the PaymentsApi module.
 */
package ir.mimelin.android.charge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import backend.PaymentsApi
import binding.PhoneNumberInput
import ir.mimelin.android.AppTest
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.evrato.phone.internet.packages.view.InternetPackageActivity
import ir.mimelin.android.ui.transactions.transactionResult.TransactionResultActivity
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import ir.mimelin.android.widget.InquiryItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** An internet package for a number and SIM type, chosen by category and paid through the shared payment steps. */
class InternetTest : AppTest() {
    /**
     * A getter, so each use fetches the payments module from the backend at that moment.
     */
    private val payments get() = backend.module(PaymentsApi::class.java)

    /**
     * Null unless the latest dialog is still showing, so a dismissed sheet is never read.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * single() fails the test if the screen holds no phone input, or more than one.
     */
    private val Activity.phone get() = views(window.decorView).filterIsInstance<PhoneNumberInput>().single()

    /** Buys the package row titled [name] and pays it from wallet credit. */
    private fun buyFromCredit(screen: Activity, name: String) {
        // Climbs from the text's view through its parents to the enclosing InquiryItemView. This
        // makes sure the buy button clicked belongs to this package's row and not to another.
        val row = generateSequence(find(screen.window.decorView, name) as View) { it.parent as? View }.first { it is InquiryItemView }
        row.findViewById<View>(R.id.btnBuy).performClick()
        // The payment sheet fills in after it opens. Waiting for a pay-way option makes sure the
        // sheet is showing and loaded before it is read.
        waitUntil { dialog()?.let { d -> views(d.window!!.decorView).any { it is PurchaseDetailBottomSheet.PayWayView } } == true }
        val sheet = dialog()!!.window!!.decorView
        // The first pay-way option is the wallet credit these tests pay with.
        views(sheet).filterIsInstance<PurchaseDetailBottomSheet.PayWayView>().first().performClick()
        sheet.findViewById<View>(R.id.Button_bottomSheet_continue).performClick()
        idle()
    }

    @Test
    fun buyAPostpaidPackageForTheLinkedNumber() {
        // Stores the local user under the id the sign-in gave, so the app's user matches the
        // backend record.
        val user = signIn().also {
            (app as Base).dataManager.saveUser(account.User(id = it.id))
            // 2,000,000 rial covers the 1,200,000 rial package and leaves 800,000, which the end
            // of the test checks.
            it.walletRial = 2_000_000
        }
        // The link's number parameter prefills the phone field, which the next assertion checks.
        val screen = next(launcher(Intent().setData(Uri.parse("https://app.vendor.example/internet_package?number=09121112233"))))
        waitUntil { screen.texts().contains(app.getString(R.string.sim_type_postpaid)) }
        assertEquals("09121112233", screen.phone.text)
        screen.click(app.getString(R.string.sim_type_postpaid))
        screen.click(app.getString(R.string.btn_next))
        // The number's operator (MCI) and its postpaid packages, by category.
        waitUntil { screen.texts().containsAll(listOf("ماهانه", "۲۰ گیگ یک ماهه دائمی")) }
        // Its row shows the toman price beside its "Toman" label (1,200,000 rial is charged).
        assertTrue(screen.texts().toString(), screen.texts().contains("120,000"))
        buyFromCredit(screen, "۲۰ گیگ یک ماهه دائمی")

        // The result screen's intent is only peeked, not taken, so next(screen) can still launch
        // it.
        waitUntil { shadowOf(screen).peekNextStartedActivity()?.component?.className == TransactionResultActivity::class.java.name }
        val result = next(screen).texts()
        val payment = payments.payments.values.last().transaction
        assertEquals(Transaction.MobilePackage("۲۰ گیگ یک ماهه دائمی", "09121112233", "mci-p20", "MCI", "postpaid"), payment.info!!.mobilePackage)
        assertEquals(PaymentsApi.SUCCESSFUL, payment.state!!.key)
        // 2,000,000 less the 1,200,000 charged leaves 800,000 rial.
        assertEquals(800_000L, user.walletRial)
        assertTrue(result.toString(), result.contains(app.getString(R.string.common_result_purchase_success_title)))
    }

    @Test
    fun aWrongNumberStaysAndAnUnknownPrefixAsksForTheOperator() {
        signIn()
        val screen = launch(InternetPackageActivity::class.java)
        waitUntil { screen.texts().contains(app.getString(R.string.btn_next)) }
        // Seven digits is too short: next shows the incorrect-phone message and sends no package
        // request.
        type(screen.phone.editText, "0912111")
        screen.click(app.getString(R.string.btn_next))
        assertTrue(screen.texts().contains(app.getString(R.string.incorrect_phone)))
        assertTrue(backend.calls.none { "services/mobile/internet" in it })

        type(screen.phone.editText, "09551234567")
        screen.click(app.getString(R.string.btn_next))
        // For this prefix the app asks which operator to use. The operator picked in the dialog
        // becomes the operator part of the request path checked below.
        find(dialog()!!.window!!.decorView, "ایرانسل").performClick()
        // The chosen operator's prepaid packages (the default SIM type).
        waitUntil { screen.texts().contains("۵ گیگ هفتگی") }
        assertTrue(backend.calls.any { it.startsWith("GET /services/mobile/internet/IRANCELL/prepaid/09551234567") })
    }
}
