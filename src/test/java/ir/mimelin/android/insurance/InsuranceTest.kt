/*
 * Drives the insurance flows against the fake InsuranceApi and PaymentsApi: the third-party and
 * car body wizards, fire insurance and the my-insurances list. Each test starts from a member
 * opened through the app's link. Helpers wait for text, find fields by hint or title and tap the
 * nearest clickable ancestor. List sheets, date pickers and payment sheets are all reached as the
 * latest showing dialog. deliverAndPay and payFromCredit carry the shared tail of the car wizards:
 * upload, delivery, invoice check and wallet payment, ending on the result screen. Totals and
 * balances are checked against prices the fake API computes for the same answers.
 */
package ir.mimelin.android.insurance

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.InsuranceApi
import app.insurance.Insurance
import app.insurance.fire.PrivoTraOfferRequest
import backend.PaymentsApi
import com.google.android.material.chip.Chip
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ir.mimelin.android.AppTest
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.BimeBazaarActivity
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.PrivoTraActivity
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.myinsurance.MyInsuranceView
import ir.mimelin.android.ui.transactions.transactionResult.TransactionResultActivity
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The insurance showcase, the third-party and car body wizards, fire insurance, my insurances. */
@Config(qualifiers = "h1400dp", shadows = [ShadowFileImageDecoder::class])
class InsuranceTest : AppTest() {
    /**
     * Getters, so each access asks backend.module for the module afresh.
     */
    private val insurance get() = backend.module(InsuranceApi::class.java)
    private val payments get() = backend.module(PaymentsApi::class.java)

    /** A signed-in member (stored as sign-in leaves it) with [walletRial] of credit. */
    private fun member(phone: String, walletRial: Long = 0) = signIn(phone).also {
        // The names go on the backend record and are also saved locally, so the holder form can
        // prefill them. The third-party test checks the first name.
        it.firstName = "سارا"
        it.lastName = "احمدی"
        (app as Base).dataManager.saveUser(account.User(id = it.id, firstName = it.firstName, lastName = it.lastName))
        // Credit that the payment sheet draws on. Tests compare it with the starting value minus
        // the total after paying.
        it.walletRial = walletRial
    }

    /** The screen the app's link https://app.vendor.example/[path] opens, from the launcher. */
    private inline fun <reified A : Activity> open(path: String): A {
        // Every screen is reached from the launcher through the link, as a user would open it.
        var screen: Activity = launcher(Intent().setData(Uri.parse("https://app.vendor.example/$path")))
        // Follows each started screen with next until one of type A appears. reified lets the type
        // check run at runtime.
        while (screen !is A) screen = next(screen)
        return screen
    }

    /**
     * Only a showing dialog counts, so a sheet dismissed in an earlier step reads as none.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Waits for [done], showing the calls made and the screen's texts when it times out. */
    private fun Activity.await(done: () -> Boolean) = try {
        // An IllegalStateException from waitUntil is rethrown as an AssertionError. It carries the
        // backend calls and the screen and dialog texts, to show where the flow stopped.
        waitUntil(done = done)
    } catch (e: IllegalStateException) {
        throw AssertionError("calls ${backend.calls}, texts ${texts()}, dialog ${dialog()?.window?.decorView?.let { texts(it) }}", e)
    }

    /** Clicks the nearest view that takes clicks around the text [text] under [root]. */
    private fun tap(root: View, text: String) {
        // The chain runs from the found text view up through its parents. The click goes to the
        // first view with a listener, or to a CompoundButton, which handles clicks itself.
        // Otherwise the error lists the chain's classes.
        val chain = generateSequence(find(root, text) as View) { it.parent as? View }.toList()
        (chain.firstOrNull { it.hasOnClickListeners() || it is android.widget.CompoundButton } ?: error("nothing takes clicks around $text: ${chain.map { it.javaClass.simpleName }}")).performClick()
        // Lets the click's effects settle before the next lookup.
        idle()
    }

    /** The text field under the title [title] (a CustomEditText). */
    private fun Activity.input(title: Int): android.widget.AutoCompleteTextView =
        views(window.decorView).filterIsInstance<ir.mimelin.android.widget.CustomEditText>().first { app.getString(title) in texts(it) }
            .editText

    /** Waits for [text] on the screen and taps it. */
    private fun Activity.pick(text: String) {
        // The text may arrive after a load, so this waits before tapping.
        await { texts().contains(text) }
        tap(window.decorView, text)
    }

    /** Waits for [text] in the open dialog (a list sheet) and taps it. */
    private fun Activity.choose(text: String) {
        // The sheet's items can arrive after it opens, so this waits for the item inside the
        // latest showing dialog.
        await { dialog()?.window?.decorView?.let { texts(it).contains(text) } == true }
        tap(dialog()!!.window!!.decorView, text)
    }

    /** Opens the list sheet of the field with [hint] (again, until its items have loaded) and picks [item]. */
    private fun Activity.pickFrom(hint: Int, item: String) {
        // Each attempt dismisses any open sheet and reopens the field's sheet through its parent,
        // which holds the click. It repeats until the item shows, which covers lists that load
        // after the first opening.
        await {
            dialog()?.dismiss()
            (field(hint).parent as View).performClick()
            idle()
            dialog()?.window?.decorView?.let { texts(it).contains(item) } == true
        }
        tap(dialog()!!.window!!.decorView, item)
    }

    /** Confirms the open date picker at the date it starts on, or in [year] when given. */
    private fun Activity.confirmDate(year: Int? = null) {
        await { dialog() is AlertDialog }
        // With a year, the dialog's last NumberPicker is set to it before confirming. Without one,
        // the picker's starting date is accepted.
        year?.let { views(dialog()!!.window!!.decorView).filterIsInstance<android.widget.NumberPicker>().last().value = it }
        (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Matches by exact hint text. first throws if no field on the screen has that hint.
     */
    private fun Activity.field(hint: Int): EditText =
        views(window.decorView).filterIsInstance<EditText>().first { it.hint?.toString() == app.getString(hint) }

    /** Waits for the payment sheet and pays from wallet credit; the result screen it opens. */
    private fun Activity.payFromCredit(): Activity {
        // The sheet counts as ready once its pay-way views exist. The first one is clicked as the
        // payment method.
        await { dialog()?.let { d -> views(d.window!!.decorView).any { it is PurchaseDetailBottomSheet.PayWayView } } == true }
        val sheet = dialog()!!.window!!.decorView
        views(sheet).filterIsInstance<PurchaseDetailBottomSheet.PayWayView>().first().performClick()
        sheet.findViewById<View>(R.id.Button_bottomSheet_continue).performClick()
        // peekNextStartedActivity leaves the result screen queued, so next can follow it.
        await { shadowOf(this).peekNextStartedActivity()?.component?.className == TransactionResultActivity::class.java.name }
        return next(this)
    }

    /** A picture on disk, as the document picker hands one back. */
    private fun picture(): Uri {
        val file = File.createTempFile("card", ".jpg").apply { deleteOnExit() }
        // Writes a small real JPEG so the picked file has decodable content.
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file)
        return Uri.fromFile(file)
    }

    /** The third-party wizard answered the short way (the last policy ran out, no claims) up to its offers. */
    private fun Activity.thirdPartyOffers() {
        pick(app.getString(R.string.third_party))
        click(app.getString(R.string.continue_))
        pick("شخصی")
        choose("پژو")
        choose("۲۰۶")
        // This matches the test's production year. In 2025 it gives 2022, so the list item reads
        // "2022 - 1401".
        val year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 3
        choose("$year - ${year - 621}")
        // The expired-policy answer goes straight to the discount questions, skipping the insurer
        // and date steps the full test goes through.
        pick(app.getString(R.string.had_insurance_expired))
        pick("20 درصد")
        pick("10 درصد")
        pick(app.getString(R.string.insurance_damage_none))
        // Waits for an offer title, which marks the end of the wizard.
        await { texts().contains("شخص ثالث بیمه ایران") }
    }

    /**
     * The purchase steps both car wizards share: uploads the [document] asked for, sets delivery
     * (province, city, postal code, address, or with [addressFirst] the postal code and address
     * before province and city, then a day and a time), checks the invoice's [total] and pays it
     * from credit once the terms are accepted; the result screen it opens.
     */
    private fun Activity.deliverAndPay(document: String, total: Long, addressFirst: Boolean = false): Activity {
        val screen = this
        screen.await { screen.texts().contains(document) }
        // Tapping the document starts a picker for a result. Below, the picker is answered with
        // RESULT_OK and the picture's Uri.
        tap(screen.window.decorView, document)
        val pick = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picture()))
        // Relies on the newest policy coming last in the map's order. Waiting on its documents
        // confirms that the upload reached the backend.
        val policy = insurance.policies.values.last()
        screen.await { policy.documents.isNotEmpty() }
        type(screen.field(R.string.description), "ساعت ۹ تا ۱۲ در دسترس هستم")
        screen.pick(app.getString(R.string.continue_))

        // A local function, so both field orders reuse the same typing.
        fun address() {
            type(screen.field(R.string.postal_code), "1234567890")
            type(screen.field(R.string.address), "خیابان آزادی، پلاک ۱")
        }
        // With addressFirst, the postal code and address are typed before the province and city
        // are picked. The delivery test then checks that the stored city is still the picked one.
        if (addressFirst) address()
        screen.pickFrom(R.string.select_province, "تهران")
        screen.pickFrom(R.string.city, "ری")
        if (!addressFirst) address()
        // Continue must be enabled once every delivery field is filled.
        assertTrue(find(screen.window.decorView, app.getString(R.string.continue_)).isEnabled)
        screen.click(app.getString(R.string.continue_))
        // A day's radio buttons appear after Continue. The first one is picked, and the time chips
        // that follow get the same treatment.
        screen.await { views(screen.window.decorView).any { it is android.widget.RadioButton } }
        views(screen.window.decorView).filterIsInstance<android.widget.RadioButton>().first().performClick()
        screen.await { views(screen.window.decorView).any { it is Chip } }
        views(screen.window.decorView).filterIsInstance<Chip>().first().performClick()
        screen.click(app.getString(R.string.continue_))

        // Waits for a text equal to the total's bare digits. For example, 12345 must appear as
        // "12345".
        screen.await { screen.texts().contains("$total") }
        // single expects exactly one checkbox, the terms, and throws otherwise.
        views(screen.window.decorView).filterIsInstance<android.widget.CheckBox>().single().performClick()
        screen.click(app.getString(R.string.pay))
        return screen.payFromCredit()
    }

    @Test
    fun buyThirdPartyInsuranceThroughTheWizardAndFindItInMyInsurances() {
        // 100,000,000 rial of credit, later checked against the total debited.
        val user = member("09121110001", walletRial = 100_000_000)
        val screen = open<BimeBazaarActivity>("bime_bazaar")
        screen.pick(app.getString(R.string.third_party))
        screen.click(app.getString(R.string.continue_))

        // Car: usage, brand (cars only), model, production year (the list's fourth year).
        screen.pick("شخصی")
        screen.choose("پژو")
        screen.choose("۲۰۶")
        // With the current year 2025 this is 2022, so the item is "2022 - 1401". The same value
        // goes into answers below.
        val year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 3
        screen.choose("$year - ${year - 621}")
        // The last policy: no plate change, its insurer and dates, no-claim discounts, no claims.
        screen.pick(app.getString(R.string.had_insurance_new_car))
        screen.pick("خیر، تعویض پلاک نداشته‌ام")
        screen.choose("بیمه ایران")
        // Two pickers open in turn, and both are accepted at their starting dates.
        screen.confirmDate()
        screen.confirmDate()
        screen.pick("20 درصد")
        screen.pick("10 درصد")
        screen.pick(app.getString(R.string.insurance_damage_none))

        // The offers the server computed from those answers, cheapest first.
        val answers = mapOf(
            "carUsage" to "personal", "carBrand" to "peugeot", "carModel" to "206", "productionYear" to "${year - 621}",
            "previousInsurance" to "new", "noDamageFactor" to "20", "driverNoDamageFactor" to "10",
        )
        // The expected offers come from the fake API for the same answers, so the screen is
        // compared with computed titles and prices rather than fixed ones.
        val offers = insurance.thirdPartyOffers(answers).map { it.second }
        screen.await { screen.texts().contains(offers.first().title) }
        val iran = offers.first { it.id == "iran" }
        assertTrue(screen.texts().toString(), screen.texts().containsAll(offers.map { it.title }))
        // Climbs from the title to the RecyclerView's direct child, which is the offer's card.
        // That way Select is found within this card and not another offer's.
        generateSequence(find(screen.window.decorView, iran.title!!) as View) { it.parent as? View }
            .first { (it.parent as? View)?.javaClass?.simpleName == "RecyclerView" }
            .let { card -> find(card, app.getString(R.string.select)).performClick() }
        idle()
        screen.click(app.getString(R.string.next))

        // The policy holder: the signed-in user's names are filled in; a short national id keeps submit off.
        assertEquals("سارا", screen.field(R.string.first_name).text.toString())
        // A five-digit national id leaves Continue disabled. The ten-digit one typed next is then
        // submitted.
        type(screen.field(R.string.national_id), "00123")
        type(screen.field(R.string.birth_date), "1370/01/01")
        type(screen.field(R.string.mobile_number), "09121110001")
        val submit = find(screen.window.decorView, app.getString(R.string.continue_))
        assertTrue(!submit.isEnabled)
        type(screen.field(R.string.national_id), "0012345679")
        submit.performClick()
        idle()

        // The price plus 9% by integer division, plus the API's fixed delivery cost. For example,
        // a price of 10,000,000 gives 10,000,000 + 900,000 + DELIVERY_COST.
        val total = iran.price!! + iran.price!! * 9 / 100 + InsuranceApi.DELIVERY_COST
        val result = screen.deliverAndPay("کارت خودرو", total)
        val policy = insurance.policies.values.last()
        // The car card picked in deliverAndPay is stored under carCard.
        assertTrue(policy.documents.containsKey("carCard"))
        // Payments are keyed by the policy's token.
        val payment = payments.payments.getValue(policy.token)
        assertEquals(PaymentsApi.SUCCESSFUL, payment.transaction.state!!.key)
        // The wallet is debited by exactly the invoice total.
        assertEquals(100_000_000L - total, user.walletRial)
        // The picked province and city are stored as the ids tehran and 2.
        assertEquals(mapOf("province" to "tehran", "city" to "2"), policy.delivery.filterKeys { it in setOf("province", "city") })
        assertEquals("0012345679", policy.holder["nationalId"])

        // The result's insurance action opens my insurances on that purchase.
        assertTrue(result.texts().toString(), result.texts().contains(app.getString(R.string.common_result_purchase_success_title)))
        // The result's back action opens the showcase again, which lists the purchase by its
        // tracking number.
        result.click(app.getString(R.string.back_to_main))
        val mine = next(result) as BimeBazaarActivity
        mine.await { mine.texts().contains(payment.transaction.internalTrackingNumber) }
    }

    @Test
    fun thirdPartyOffersAreFilteredByTermAlone() {
        member("09121110006")
        val screen = open<BimeBazaarActivity>("bime_bazaar")
        screen.thirdPartyOffers()
        // Counts successful offers requests in the backend's call log.
        fun asked() = backend.calls.count { it == "POST /products/bime/car/thirdParty/offers -> 200" }
        val before = asked()
        // The single floating button opens the term filter. single throws if there is more than
        // one.
        views(screen.window.decorView).filterIsInstance<FloatingActionButton>().single().performClick()
        idle()
        // The item text includes a trailing space, as it appears in the sheet.
        screen.choose("6 ماهه ")
        tap(dialog()!!.window!!.decorView, app.getString(R.string.confirm))
        // Confirming a term must ask the server again. Only a rise in the count is checked.
        screen.await { asked() > before }
    }

    @Test
    fun deliveryTakesTheCityPickedAfterTheAddress() {
        member("09121110007", walletRial = 100_000_000)
        val screen = open<BimeBazaarActivity>("bime_bazaar")
        screen.thirdPartyOffers()
        // Selects the Iran offer through its card, as the wizard test does.
        generateSequence(find(screen.window.decorView, "شخص ثالث بیمه ایران") as View) { it.parent as? View }
            .first { (it.parent as? View)?.javaClass?.simpleName == "RecyclerView" }
            .let { card -> tap(card, app.getString(R.string.select)) }
        // The price for the expected total is read from the screen after Select.
        val price = screen.selectedValueItem()!!.price!!
        screen.click(app.getString(R.string.next))
        type(screen.field(R.string.national_id), "0012345679")
        type(screen.field(R.string.birth_date), "1370/01/01")
        type(screen.field(R.string.mobile_number), "09121110007")
        screen.click(app.getString(R.string.continue_))
        // addressFirst puts the postal code and address ahead of the province and city.
        screen.deliverAndPay("کارت خودرو", price + price * 9 / 100 + InsuranceApi.DELIVERY_COST, addressFirst = true)
        assertEquals(mapOf("province" to "tehran", "city" to "2"), insurance.policies.values.last().delivery.filterKeys { it in setOf("province", "city") })
    }

    @Test
    fun buyCarBodyInsurance() {
        // 500,000,000 rial, enough for a car body total.
        val user = member("09121110004", walletRial = 500_000_000)
        val screen = open<BimeBazaarActivity>("bime_bazaar")
        screen.pick(app.getString(R.string.car_body_insurance))
        screen.click(app.getString(R.string.continue_))
        screen.choose("پژو")
        screen.choose("۲۰۶")
        screen.pick("داخلی")
        // Two years back here, so the list shows a different year from the third-party tests.
        val year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 2
        screen.choose("$year - ${year - 621}")
        // Accessories worth 50,000,000 rial: Next waits for a value.
        screen.await { screen.texts().contains("لوازم جانبی ندارد") }
        val next = find(screen.window.decorView, app.getString(R.string.next))
        // Next stays disabled until an accessories value is typed into the single field.
        assertTrue(!next.isEnabled)
        type(views(screen.window.decorView).filterIsInstance<EditText>().single(), "50000000")
        next.performClick()
        idle()
        screen.pick("بله، بیمه‌نامه قبلی تمام شده است")
        screen.pick("2 Year")

        // The offers for those answers; the driver cover adds 5% to each.
        screen.await { screen.texts().contains("بدنه بیمه ایران") }
        // Reads the text right after the Iran body title as the price, without commas. For
        // example, "12,340,000" becomes 12340000.
        fun iranPrice() = screen.texts().dropWhile { it != "بدنه بیمه ایران" }[1].replace(",", "").toLong()
        val plain = iranPrice()
        screen.pick("پوشش حوادث راننده")
        // The driver cover must raise the price by 5% with integer division. For example,
        // 12,340,000 becomes 12,957,000.
        screen.await { iranPrice() == plain * 105 / 100 }
        val card = generateSequence(find(screen.window.decorView, "بدنه بیمه ایران") as View) { it.parent as? View }
            .first { (it.parent as? View)?.javaClass?.simpleName == "RecyclerView" }
        tap(card, app.getString(R.string.select))

        // The review, the holder (the user's names filled in), then the shared purchase steps.
        screen.click(app.getString(R.string.next))
        type(screen.field(R.string.national_id), "0012345679")
        type(screen.field(R.string.birth_date), "1370/01/01")
        type(screen.field(R.string.mobile_number), "09121110004")
        screen.click(app.getString(R.string.continue_))
        // Recomputed the same way, so the invoice total matches what the screen charged.
        val price = plain * 105 / 100
        val total = price + price * 9 / 100 + InsuranceApi.DELIVERY_COST
        screen.deliverAndPay("عکس خودرو", total)
        val policy = insurance.policies.values.last()
        assertEquals(PaymentsApi.SUCCESSFUL, payments.payments.getValue(policy.token).transaction.state!!.key)
        assertEquals(500_000_000L - total, user.walletRial)
        // The stored policy's category confirms that the body wizard, not third-party, made it.
        assertEquals(Insurance.InsuranceKind.InsuranceCategory.carBody, policy.kind.category)
    }

    @Test
    fun carBodyAccessoriesValueWantsANumberThatFits() {
        member("09121110005")
        val screen = open<BimeBazaarActivity>("bime_bazaar")
        screen.pick(app.getString(R.string.car_body_insurance))
        screen.click(app.getString(R.string.continue_))
        screen.choose("سایپا")
        screen.choose("پراید")
        screen.pick("داخلی")
        val year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 5
        screen.choose("$year - ${year - 621}")
        screen.await { screen.texts().contains("لوازم جانبی ندارد") }
        val field = views(screen.window.decorView).filterIsInstance<EditText>().single()
        type(field, "1250000")
        // Typed digits are shown with thousands separators.
        assertEquals("1,250,000", field.text.toString())
        // Twenty nines is beyond Long's range (about 9.22×10^18), and the screen must show its
        // format error.
        type(field, "99999999999999999999")
        screen.await { screen.texts().contains("فرمت مقدار وارد شده صحیح نمی\u200cباشد.") }
    }

    @Test
    fun showcaseOpensTheCarWizardsAndFireInsurance() {
        member("09121110002")
        val screen = open<BimeBazaarActivity>("bime_bazaar")
        screen.pick(app.getString(R.string.car_body_insurance))
        // The body wizard opens in place. Back returns to the showcase.
        screen.await { screen.texts().contains(app.getString(R.string.bime_bazaar_body_title)) }
        screen.onBackPressedDispatcher.onBackPressed()
        screen.pick(app.getString(R.string.fire_insurance_title))
        // Only the intent's target is checked. The fire screen itself is not followed.
        assertEquals(PrivoTraActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun buyFireInsuranceThenFilterMyInsurances() {
        val user = member("09121110003", walletRial = 100_000_000)
        val showcase = open<BimeBazaarActivity>("bime_bazaar")
        showcase.pick(app.getString(R.string.fire_insurance_title))
        // next follows the fire screen that the showcase started.
        val screen = next(showcase) as PrivoTraActivity
        // Estate, structure, age and area, cost per square metre (in toman), furniture.
        screen.await { screen.texts().contains(app.getString(R.string.estate_type)) }
        // Waits for the three estate options to load, so the typed text matches a loaded item.
        screen.await { screen.input(R.string.estate_type).adapter?.count == 3 }
        type(screen.input(R.string.estate_type), "آپارتمان")
        screen.click(app.getString(R.string.next))
        screen.await { screen.texts().contains(app.getString(R.string.building_year)) }
        screen.await { (screen.input(R.string.building_type).adapter?.count ?: 0) > 0 }
        type(screen.input(R.string.building_type), "بتنی")
        type(screen.input(R.string.building_year), "1395")
        type(screen.input(R.string.building_meter), "100")
        screen.click(app.getString(R.string.next))
        screen.await { screen.texts().contains(app.getString(R.string.building_cost)) }
        // Costs are typed in toman, and the request below holds them ×10 in rial. So 5,000,000
        // becomes 50,000,000 per square metre, and 20,000,000 becomes 200,000,000.
        type(screen.input(R.string.building_cost), "5000000")
        screen.click(app.getString(R.string.next))
        screen.await { screen.texts().contains(app.getString(R.string.furniture_cost)) }
        type(screen.input(R.string.furniture_cost), "20000000")
        screen.click(app.getString(R.string.next))

        // Offers computed for those answers; the theft cover leaves the insurers that sell it.
        screen.await { screen.texts().contains("بیمه آسیا") }
        // Picking theft must remove the insurer that does not sell it.
        screen.pick("سرقت")
        screen.await { !screen.texts().contains("بیمه آسیا") }
        // Built from the typed answers, so the fake API prices the same offer the screen shows.
        val request = PrivoTraOfferRequest(buildingType = "apartment", structureType = "concrete", productionYear = 1395, floorArea = 100,
            priceRialPerSquare = 50_000_000, propertiesValueRial = 200_000_000, extraCoverages = listOf("theft"))
        val iran = insurance.fireOffers(request).first { it.first.company.nameEn == "iran" }.second
        val card = generateSequence(find(screen.window.decorView, "بیمه ایران") as View) { it.parent as? View }.first { (it.parent as? View)?.javaClass?.simpleName == "RecyclerView" }
        // The card shows priceRial / 10 with separators and " Toman". For example, 1,234,560 rial
        // becomes "123,456 Toman".
        assertTrue(texts(card).toString(), texts(card).contains("%,d".format(iran.priceRial!! / 10) + " Toman"))
        tap(card, app.getString(R.string.buy))
        // Buying asks for confirmation in a dialog before the holder form shows.
        screen.choose(app.getString(R.string.transaction_button_ok))
        screen.await { screen.texts().contains(app.getString(R.string.national_id)) }
        // The holder: Next waits for a national id of 10 digits.
        type(screen.input(R.string.name_hint), "سارا")
        type(screen.input(R.string.last_name), "احمدی")
        // The birthday picker opens from a clickable FrameLayout two levels above the input.
        views(screen.input(R.string.birthday).parent.parent as View).first { it is android.widget.FrameLayout && it.hasOnClickListeners() }.performClick()
        screen.confirmDate(year = 1368)
        type(screen.input(R.string.national_id), "00123")
        type(screen.input(R.string.phoneNumber), "09121110003")
        type(screen.input(R.string.fa_landline), "02112345678")
        val next = find(screen.window.decorView, app.getString(R.string.next))
        // The five-digit national id keeps Next disabled until the ten-digit one replaces it.
        assertTrue(!next.isEnabled)
        type(screen.input(R.string.national_id), "0012345679")
        next.performClick()
        idle()
        // The insured place: a city of the province, address, plaque and a postal code of 10.
        screen.await { screen.texts().contains(app.getString(R.string.plaque)) }
        // Waits for the provinces to load before typing one, so the city list can follow.
        screen.await { (screen.input(R.string.province).adapter?.count ?: 0) > 0 }
        type(screen.input(R.string.province), "تهران")
        type(screen.input(R.string.city), "ری")
        type(screen.input(R.string.address), "خیابان آزادی، پلاک ۱")
        type(screen.input(R.string.plaque), "1")
        type(screen.input(R.string.postal_code_), "1234567890")
        screen.click(app.getString(R.string.next))

        // The purchase details: accept the terms, complete and pay from credit.
        screen.await { dialog()?.window?.decorView?.let { d -> views(d).any { it is android.widget.CheckBox } } == true }
        val details = dialog()!!.window!!.decorView
        views(details).filterIsInstance<android.widget.CheckBox>().single().performClick()
        tap(details, app.getString(R.string.next))
        val result = screen.payFromCredit()
        val policy = insurance.policies.values.last()
        val payment = payments.payments.getValue(policy.token)
        assertEquals(PaymentsApi.SUCCESSFUL, payment.transaction.state!!.key)
        // The amount charged is the offer's rial price plus 9% by integer division.
        assertEquals(iran.priceRial!! * 109 / 100, payment.priceRial)
        assertEquals(100_000_000L - payment.priceRial, user.walletRial)
        // take(5) keeps "1368/", which checks only the year set in the picker.
        assertEquals(listOf("0012345679", "1368/", "ری", "1234567890"), policy.fire!!.run { listOf(nationalId, birthDate?.take(5), city, postalCode) })
        assertTrue(result.texts().toString(), result.texts().contains(app.getString(R.string.common_result_purchase_success_title)))

        // My insurances from the result's action: the filter chips keep one kind; a card opens its details.
        result.click(app.getString(R.string.back_to_main))
        val mine = next(result) as BimeBazaarActivity
        val tracking = payment.transaction.internalTrackingNumber!!
        mine.await { mine.texts().contains(tracking) }
        // Clicks the chip with that title and lets the list refilter.
        fun chip(title: Int) = views(mine.window.decorView).filterIsInstance<Chip>().first { it.text == app.getString(title) }.performClick().also { idle() }
        // The third-party filter hides the fire purchase and shows the empty-list text.
        chip(R.string.third_party_insurance)
        assertTrue(!mine.texts().contains(tracking))
        assertTrue(mine.texts().contains(app.getString(R.string.fragment_of_my_insurance_text_empty_list)))
        chip(R.string.fire_insurance)
        // Climbs to the MyInsuranceView card holding the tracking number, then clicks its only
        // MaterialButton.
        generateSequence(find(mine.window.decorView, tracking) as View) { it.parent as? View }.first { it is MyInsuranceView }
            .let { card -> views(card).filterIsInstance<com.google.android.material.button.MaterialButton>().single().performClick() }
        val opened = shadowOf(mine).nextStartedActivity
        // The card's button reopens the purchase's result screen.
        assertEquals(TransactionResultActivity::class.java.name, opened.component!!.className)
    }
}
