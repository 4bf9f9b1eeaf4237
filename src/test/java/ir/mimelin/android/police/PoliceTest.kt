/*
 * Exercises the car services hub against fake payments and police backends. It covers navigation
 * to each service, paid fines inquiries, licence and negative-point inquiries, free freeway-toll
 * lookups, past inquiries and the saved my-cars list. Each test signs in, sets a wallet balance
 * where a fee is due and opens the hub by its app link. It fills the form's fields in view order
 * through shared helpers, and pays any fee from the wallet on the payment sheet. The result
 * screen's do-inquiry action then reopens the hub on the answer. Navigation is checked through the
 * nav controller's current destination. The @Before hook clears the backend records, so first/last
 * payment reads and paid-fine checks see only the current test's data.
 */
package ir.mimelin.android.police

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.webkit.WebView
import app.model.booking.InformationListResponse
import backend.PaymentsApi
import backend.PoliceApi
import ir.mimelin.android.AppTest
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.information.CarItem
import ir.mimelin.android.data.model.api.information.InformationData
import ir.mimelin.android.ui.policeInquiryServices.view.CarServicesActivity
import ir.mimelin.android.ui.transactions.transactionResult.TransactionResultActivity
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The car services hub, the paid police inquiries and their results, past inquiries, my cars. */
class PoliceTest : AppTest() {
    private val payments get() = backend.module(PaymentsApi::class.java)
    private val police get() = backend.module(PoliceApi::class.java)
    /**
     * The police backend's first vehicle. Its owner's national id is the one the fines forms must
     * carry to be accepted.
     */
    private val car get() = police.vehicles[0]

    /** Each test starts with no payments, inquiries or saved information (the fines unpaid). */
    @Before
    fun freshRecords() {
        // Clearing these keeps first() and last() on the payment map, and the paid-fine checks,
        // tied to the running test.
        payments.payments.clear()
        payments.information.clear()
        police.inquiries.clear()
    }

    /** The car services as [link] opens them. */
    private fun open(link: String): CarServicesActivity {
        var screen: Activity = launcher(Intent().setData(Uri.parse(link)))
        // Passes through the activities that start before the car services screen until that
        // screen is on top.
        while (screen !is CarServicesActivity) screen = next(screen)
        return screen
    }

    /** The car services hub as its link opens it. */
    private fun hub() = open("https://app.vendor.example/car-services").also { hub ->
        waitUntil { hub.texts().contains(app.getString(R.string.fines)) }
    }

    /**
     * This is null when the nav controller has no current destination.
     */
    private val CarServicesActivity.at get() = navController.currentDestination?.id

    /** Clicks the nearest view that takes clicks around the one showing [text] under [root]. */
    private fun tap(root: View, text: String) {
        // Walks up from the view showing text to the first ancestor with a click listener or a
        // compound button. The text view itself may not take clicks, and compound buttons handle
        // their own clicks without a listener. first() fails if no ancestor qualifies.
        generateSequence(find(root, text) as View) { it.parent as? View }.first { it.hasOnClickListeners() || it is CompoundButton }.performClick()
        idle()
    }

    private fun Activity.tap(text: String) = tap(window.decorView, text)

    /**
     * Returns the fields in view traversal order; the tests destructure them by that order.
     */
    private fun Activity.fields() = views(window.decorView).filterIsInstance<EditText>()

    /**
     * Takes the last button with that text in traversal order, and fails if none matches.
     */
    private fun Activity.button(text: Int) = views(window.decorView).filterIsInstance<Button>().last { it.text == app.getString(text) }

    /** The open dialog (an options or confirm sheet) once it shows [text]. */
    private fun dialog(text: String): View {
        // The lambda re-reads the latest dialog on each call, because a newer sheet may replace
        // the one seen before.
        val root = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView }
        // Waits until the showing dialog contains text, so an older dialog is never used by
        // mistake.
        waitUntil { root()?.let { texts(it).contains(text) } == true }
        return root()!!
    }

    /** On the open payment sheet: pays from the wallet and opens the result screen. */
    private fun payFromWallet(screen: Activity): TransactionResultActivity {
        val sheet = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView }
        // Waits for the sheet's pay ways, then picks the first one, the wallet.
        waitUntil { sheet()?.let { views(it).any { v -> v is PurchaseDetailBottomSheet.PayWayView } } == true }
        views(sheet()!!).filterIsInstance<PurchaseDetailBottomSheet.PayWayView>().first().performClick()
        idle()
        sheet()!!.findViewById<View>(R.id.Button_bottomSheet_continue).performClick()
        // The result screen counts as reached only once its start intent is pending.
        waitUntil { shadowOf(screen).peekNextStartedActivity()?.component?.className == TransactionResultActivity::class.java.name }
        // Each wallet payment made through this helper must end as successful on the backend.
        assertEquals(PaymentsApi.SUCCESSFUL, payments.payments.values.last().transaction.state!!.key)
        return next(screen) as TransactionResultActivity
    }

    /** The paid inquiry's answer, as the result screen's "do inquiry" opens it. */
    private fun answer(result: TransactionResultActivity): CarServicesActivity {
        // The result screen's do-inquiry action starts the car services screen on the paid
        // inquiry's answer.
        result.tap(app.getString(R.string.do_inquiry))
        return next(result) as CarServicesActivity
    }

    /** Hub → car fines → [car]'s plate and owner typed, [detailed] or not → inquiry paid from the wallet. */
    private fun inquireCarFines(detailed: Boolean): CarServicesActivity {
        val hub = hub()
        hub.tap(app.getString(R.string.fines))
        assertEquals(R.id.carFinesFragment, hub.at)
        val fields = hub.fields()
        // Types the plate parts, then the vehicle owner's id and a phone, into the fields in view
        // order; zip stops at the shorter list.
        listOf("12", "ب", "345", "11", car.ownerNationalId, "09121234567").zip(fields).forEach { (text, field) -> type(field, text) }
        // The form's only checkbox asks for the detailed variant, which changes the inquiry type
        // recorded with the payment.
        if (detailed) views(hub.window.decorView).filterIsInstance<CheckBox>().single().performClick()
        hub.button(R.string.inquiry_car_fines).performClick()
        idle()
        return answer(payFromWallet(hub))
    }

    @Test
    fun hubLeadsToEachServiceMyCarsAndTheServicePage() {
        signIn()
        val hub = hub()
        for (card in listOf(R.string.score, R.string.certCheck, R.string.motorMoneyExtract, R.string.queries, R.string.FreewayTol)) {
            assertTrue(hub.texts().contains(app.getString(card)))
        }
        // The help button is on every screen but the hub; it opens the service's page on the portal.
        val actions = hub.mToolbar.actionsContainer
        // The number of toolbar actions on the hub is the baseline; other screens add one more,
        // the help button.
        val onHub = actions.childCount
        hub.tap(app.getString(R.string.certCheck))
        assertEquals(R.id.licenseStatusFragment, hub.at)
        assertEquals(onHub + 1, actions.childCount)
        // The newest action is the help button, which opens the service's portal page by an
        // intent.
        actions.getChildAt(actions.childCount - 1).performClick()
        assertEquals("https://portal.example/carServices/licenseStatus", shadowOf(hub).nextStartedActivity.dataString)
        hub.onBackPressed()
        idle()
        // Back returns to the hub's inquiry destination and removes the help action again.
        assertEquals(R.id.inquiryFragment, hub.at)
        assertEquals(onHub, actions.childCount)
        hub.tap(app.getString(R.string.my_vehicles))
        assertEquals(R.id.selectCarFragment, hub.at)
    }

    @Test
    fun carFinesWithDetailsArePaidOneByOne() {
        val user = signIn()
        user.walletRial = 2_000_000
        val answer = inquireCarFines(detailed = true)
        // Only one payment exists so far, the inquiry fee, so first() is that payment.
        assertEquals("carFinesInquiryWithDetails", payments.payments.values.first().transaction.info!!.inquiry!!.type)
        waitUntil { answer.at == R.id.inquiryResultFragment && answer.texts().contains(car.fines[0].location) }
        assertTrue(answer.texts().any { it.startsWith("150,000") })

        // The first fine's pay button pays its bill.
        views(answer.window.decorView).filterIsInstance<Button>().first { it.id == R.id.btnBuy }.performClick()
        // The first btnBuy belongs to the first fine and opens the payment sheet for its bill.
        idle()
        payFromWallet(answer)
        // 2,000,000 less the 50,000 detailed-inquiry fee and the 1,000,000 first fine leaves
        // 950,000. The second fine stays unpaid.
        assertEquals(2_000_000L - 50_000 - 1_000_000, user.walletRial)
        assertTrue(police.paid(car.fines[0]))
        assertFalse(police.paid(car.fines[1]))
    }

    @Test
    fun finesInquiryWithoutDetailsPaysTheTotalAndListsInPastInquiries() {
        val user = signIn()
        user.walletRial = 2_000_000
        val answer = inquireCarFines(detailed = false)
        waitUntil { answer.at == R.id.inquiryResultFragment }
        // Without details, the answer offers a single submit that pays all the fines together.
        answer.button(R.string.submit).performClick()
        idle()
        payFromWallet(answer)
        // 2,000,000 less a 20,000 fee and 1,500,000 for the fines leaves 480,000, and every fine
        // of the car is marked paid.
        assertEquals(2_000_000L - 20_000 - 1_500_000, user.walletRial)
        assertTrue(car.fines.all(police::paid))

        // Past inquiries: the fines chip lists it; its details show the fine paid.
        val hub = hub()
        // In past inquiries, the fines chip filters the list and the first details button opens
        // its record.
        hub.tap(app.getString(R.string.queries))
        assertEquals(R.id.inquiriesFragment, hub.at)
        hub.tap(app.getString(R.string.fines))
        waitUntil { views(hub.window.decorView).any { it.id == R.id.btnShowDetails } }
        views(hub.window.decorView).first { it.id == R.id.btnShowDetails }.performClick()
        idle()
        assertEquals(R.id.inquiriesDetailsFragment, hub.at)
        // Fines that are already paid show the disabled pay label.
        waitUntil { hub.texts().contains(app.getString(R.string.action_pay_disabled)) }
    }

    @Test
    fun refusedCarFinesInquiryClosesTheLoadingAndShowsTheReason() {
        signIn()
        val hub = hub()
        hub.tap(app.getString(R.string.fines))
        // "0023456789" is not the owner's id, so the backend answers with a 400.
        listOf("12", "ب", "345", "11", "0023456789", "09121234567").zip(hub.fields()).forEach { (text, field) -> type(field, text) }
        hub.button(R.string.inquiry_car_fines).performClick()
        waitUntil { backend.calls.any { "inquiry/police -> 400" in it } }
        waitUntil { hub.texts().contains("کد ملی با مالک پلاک مطابقت ندارد") }
        // After the refusal, the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun pastInquiryDetailsOpenAFinesRecordPage() {
        val user = signIn()
        user.walletRial = 1_000_000
        inquireCarFines(detailed = true)
        val hub = hub()
        hub.tap(app.getString(R.string.queries))
        hub.tap(app.getString(R.string.fines))
        waitUntil { views(hub.window.decorView).any { it.id == R.id.btnShowDetails } }
        views(hub.window.decorView).first { it.id == R.id.btnShowDetails }.performClick()
        waitUntil { hub.texts().contains(car.fines[0].location) }
        // The arrow expands the first fine. idleFor then runs work posted with up to 500 ms delay,
        // so the row's record link text exists.
        views(hub.window.decorView).first { it.id == R.id.ivArrow }.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val record = "/api/police/record/${car.fines[0].serial}"
        // The fine's record link is the text that ends in the record path and its serial. Tapping
        // it opens the in-app web view.
        hub.tap(hub.texts().first { it.endsWith(record) })
        assertEquals(R.id.carServicesWebViewFragment, hub.at)
        val page = shadowOf(views(hub.window.decorView).filterIsInstance<WebView>().single()).lastLoadedUrl
        assertTrue(page, page.endsWith(record))
    }

    @Test
    fun motorFinesFormAsksForACompletePlateAndTheOwner() {
        val user = signIn()
        user.walletRial = 1_000_000
        // The service's link opens its form; back closes the screen.
        val hub = open("https://app.vendor.example/car-services?destination=motorFines")
        assertEquals(R.id.motorFinesFragment, hub.at)
        // The fields, in order, are the plate's left part, its right part, the owner's id and the
        // phone.
        val (left, right, nationalId, phone) = hub.fields()
        val inquire = hub.button(R.string.inquiry)
        type(left, "123"); type(right, "4567"); type(nationalId, "0012345678"); type(phone, "09121234567")
        // The right part "4567" has four digits, so the plate is incomplete and the button stays
        // disabled.
        assertFalse(inquire.isEnabled)
        // A five-digit right part completes the plate, but a nine-digit id still keeps the button
        // disabled.
        type(right, "45678"); type(nationalId, "001234567")
        assertFalse(inquire.isEnabled)
        // Someone else's national id: the server refuses and nothing is created.
        type(nationalId, "0023456789")
        // A ten-digit id enables the button; whether it belongs to the owner is left for the
        // backend to decide.
        assertTrue(inquire.isEnabled)
        inquire.performClick()
        waitUntil { backend.calls.any { "inquiry/police -> 400" in it } }
        // The refused inquiry creates no payment.
        assertTrue(payments.payments.isEmpty())
        type(nationalId, "0012345678")
        inquire.performClick()
        idle()
        payFromWallet(hub)
        // The plate is sent as the left and right parts joined: "123" followed by "45678".
        assertEquals("12345678", payments.payments.values.last().transaction.info!!.inquiry!!.plateNumber)
        hub.onBackPressed()
        // Back on a form that the link opened finishes the activity rather than returning to the
        // hub.
        assertTrue(hub.isFinishing)
    }

    @Test
    fun licenceStatusInquiryShowsTheOwnersLicences() {
        val user = signIn()
        user.walletRial = 1_000_000
        val hub = hub()
        hub.tap(app.getString(R.string.certCheck))
        // Hidden fields are skipped; the first two shown are the national id and the phone.
        val (nationalId, phone) = hub.fields().filter { it.isShown }
        type(nationalId, "0012345678")
        type(phone, "0912123456")
        val asked = backend.calls.count { "inquiry/police" in it }
        hub.button(R.string.do_inquiry).performClick()
        idle()
        // With a ten-digit phone, the click makes no police inquiry call.
        assertEquals(asked, backend.calls.count { "inquiry/police" in it })
        type(phone, "09121234567")
        hub.button(R.string.do_inquiry).performClick()
        idle()
        val answer = answer(payFromWallet(hub))
        waitUntil { answer.at == R.id.statusInquiryResultFragment && answer.texts().any { "احمدی" in it } }
    }

    @Test
    fun negativePointsOfASavedLicence() {
        val user = signIn()
        user.walletRial = 1_000_000
        // The backend's second licence is saved as a driving-licence entry in the user's
        // information, so my-cars lists it.
        val licence = police.licences[1]
        payments.information[user.phone] = InformationData(cars = listOf(CarItem(
            InformationListResponse.Car(type = "drivingLicense", licenseNumber = licence.number), id = "c9", type = "car", title = "گواهینامه مریم",
        )))
        val hub = hub()
        hub.tap(app.getString(R.string.my_vehicles))
        waitUntil { hub.texts().any { "گواهینامه مریم" in it } }
        tap(hub.window.decorView, hub.texts().first { "گواهینامه مریم" in it })
        // Tapping the saved licence opens an options sheet, whose granulation option leads to the
        // negative score form.
        tap(dialog(app.getString(R.string.granulation)), app.getString(R.string.granulation))
        assertEquals(R.id.negativeScoreFragment, hub.at)
        val (number, nationalId, phone) = hub.fields()
        assertEquals(licence.number, number.text.toString())
        // The licence number is prefilled from the saved entry and cannot be edited.
        assertFalse(number.isEnabled)
        type(nationalId, licence.nationalId)
        type(phone, "09121234567")
        hub.button(R.string.do_inquiry).performClick()
        idle()
        val answer = answer(payFromWallet(hub))
        waitUntil { answer.texts().contains(licence.number) }
        views(answer.window.decorView).first { it.id == R.id.ivArrow }.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Expanding the row must reveal the "32" figure and the status text.
        waitUntil { answer.texts().containsAll(listOf("32", "غیر مجاز")) }
    }

    @Test
    fun freewayTollsOfAPlate() {
        signIn()
        val hub = hub()
        hub.tap(app.getString(R.string.FreewayTol))
        val inquire = hub.button(R.string.do_inquiry)
        // The region field gets only one digit, so the button stays disabled until it holds "11".
        listOf("12", "ب", "345", "1").zip(hub.fields()).forEach { (text, field) -> type(field, text) }
        assertFalse(inquire.isEnabled)
        type(hub.fields()[3], "11")
        // The toll lookup has no payment sheet; its answer opens straight after the click.
        inquire.performClick()
        waitUntil { hub.at == R.id.statusInquiryResultFragment && hub.texts().contains("آزادراه تهران-قم") }
        // The amount and the unit are separated by two spaces in the screen's formatting.
        assertTrue(hub.texts().contains("61,000  Toman"))
    }

    @Test
    fun myCarsAddsEditsAndDeletesPlatesAndCards() {
        val user = signIn()
        val hub = hub()
        hub.tap(app.getString(R.string.my_vehicles))
        // Reads the saved list fresh from the backend's information for this phone on each call,
        // and gives an empty list when none is stored.
        val saved = { payments.information[user.phone]?.cars.orEmpty() }

        // A car plate.
        views(hub.window.decorView).first { it is com.google.android.material.floatingactionbutton.FloatingActionButton }.performClick()
        // The floating button opens a sheet that offers what to add.
        idle()
        tap(dialog(app.getString(R.string.add_plaque_number)), app.getString(R.string.add_plaque_number))
        assertEquals(R.id.savePlaqueNumberFragment, hub.at)
        listOf("12", "ب", "345", "11").zip(hub.fields()).forEach { (text, field) -> type(field, text) }
        val save = hub.button(R.string.save)
        // The plate parts alone do not enable save; the fifth field, the name, is also needed.
        assertFalse(save.isEnabled)
        type(hub.fields().last(), "پژو")
        save.performClick()
        waitUntil { saved().size == 1 && hub.at == R.id.selectCarFragment }
        // The plate's right part is stored as its "right" field.
        assertEquals("11", saved()[0].car!!.carPlateNumber!!.right)

        // A vehicle card: save only once all three fields are filled.
        views(hub.window.decorView).first { it is com.google.android.material.floatingactionbutton.FloatingActionButton }.performClick()
        idle()
        tap(dialog(app.getString(R.string.add_vehicle_card)), app.getString(R.string.add_vehicle_card))
        assertEquals(R.id.saveVehicleCardFragment, hub.at)
        val (name, vin, card) = hub.fields()
        type(name, "پراید"); type(vin, "NAS411100G1234567")
        // The last button on screen is taken as the card form's save.
        val saveCard = views(hub.window.decorView).filterIsInstance<Button>().last()
        assertFalse(saveCard.isEnabled)
        type(card, "1234567890")
        saveCard.performClick()
        waitUntil { saved().size == 2 && hub.at == R.id.selectCarFragment }
        // The card is saved with type "vehicle", followed by the VIN and the card number typed.
        assertEquals(listOf("vehicle", "NAS411100G1234567", "1234567890"), saved()[1].car!!.run { listOf(type, vinNumber, carCardNumber) })

        // A licence card, then the plate deleted.
        views(hub.window.decorView).first { it is com.google.android.material.floatingactionbutton.FloatingActionButton }.performClick()
        idle()
        tap(dialog(app.getString(R.string.add_licence_card)), app.getString(R.string.add_licence_card))
        val (owner, number) = hub.fields()
        type(owner, "رضا احمدی"); type(number, "9876543210")
        views(hub.window.decorView).filterIsInstance<Button>().last().performClick()
        waitUntil { saved().size == 3 && hub.at == R.id.selectCarFragment }
        waitUntil { hub.texts().any { "پژو" in it } }
        tap(hub.window.decorView, hub.texts().first { "پژو" in it })
        // The plate's options offer delete. It then asks again in a confirm dialog, found by its
        // cancel text, where delete is tapped.
        tap(dialog(app.getString(R.string.delete)), app.getString(R.string.delete))
        tap(dialog(app.getString(R.string.cancel_btn)), app.getString(R.string.delete))
        waitUntil { saved().size == 2 }
        // With the plate removed, the vehicle and the licence remain in that order.
        assertEquals(listOf("vehicle", "drivingLicense"), saved().map { it.car!!.type })
    }

    @Test
    fun aPlateSwitchedToMotorSavesTheMotorPlate() {
        val user = signIn()
        val hub = hub()
        hub.tap(app.getString(R.string.my_vehicles))
        views(hub.window.decorView).first { it is com.google.android.material.floatingactionbutton.FloatingActionButton }.performClick()
        idle()
        tap(dialog(app.getString(R.string.add_plaque_number)), app.getString(R.string.add_plaque_number))
        listOf("12", "ب", "345", "11").zip(hub.fields()).forEach { (text, field) -> type(field, text) }
        // The toggle's other side turns the form to a motor plate.
        hub.tap(app.getString(R.string.leftOrRightTitleCar))
        assertTrue(hub.texts().contains(app.getString(R.string.motor)))
        // After the toggle, the form has three fields: the motor plate's left part, its right part
        // and the name.
        val (left, right, name) = hub.fields()
        type(left, "123"); type(right, "45678"); type(name, "هوندا")
        hub.button(R.string.save).performClick()
        // Waits for the PUT that saves the information on the backend.
        waitUntil { backend.calls.any { it.startsWith("PUT") && "myInformation" in it } }
        val saved = payments.information[user.phone]?.cars.orEmpty().map { it.car!!.run { listOf(type, motorPlateNumber?.left, motorPlateNumber?.right) } }
        // Exactly one entry is saved, a motor plate; the car plate typed before the switch is not
        // saved.
        assertEquals(listOf(listOf("motorPlateNumber", "123", "45678")), saved)
    }
}
