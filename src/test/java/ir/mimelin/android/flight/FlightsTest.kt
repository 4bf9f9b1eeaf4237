/*
 * Walks the flight feature through its screens against the test backend: search and its form
 * checks, sorting and filtering results, passengers, reserving and paying, viewing tickets and
 * refunds. The helpers build on each other. open follows a link to a screen. field and forResult
 * drive the pickers the search form opens, which airport and pickDate use to fill the search.
 * searchTehranMashhad and bookTheFirstFlight then carry a one-way trip up to the payment sheet.
 * paidTicket books straight through the server's HTTP API, so the ticket and refund tests start
 * from an already paid ticket. Prices show in toman and are checked in rial, ten rial to the
 * toman.
 */
package ir.mimelin.android.flight

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import api.OkHttpClientConfigurator
import app.flight.model.FlightBookingRequest
import app.inquiry.InquiryAdapter
import app.model.booking.InformationListResponse
import backend.FlightsApi
import backend.PaymentsApi
import calendar.PersianCalendar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import ir.mimelin.android.AppTest
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.flight.PassengerRequest
import ir.mimelin.android.data.model.api.information.InformationData
import ir.mimelin.android.ui.evrato.flight.FlightActivity
import ir.mimelin.android.ui.evrato.flight.passengers.info.SelectInformationActivity
import ir.mimelin.android.ui.evrato.flight.refund.RefundActivity
import ir.mimelin.android.ui.evrato.flight.self.PlaneTicketActivity
import ir.mimelin.android.ui.transactions.transactionResult.TransactionResultActivity
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import ir.mimelin.android.widget.PassengerCountView
import java.time.Duration
import java.time.LocalDate
import java.util.Locale
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Flight search, results, passengers, reserve and pay, my tickets, refund. */
class FlightsTest : AppTest() {
    /**
     * Both modules are read through getters, so each use fetches them from the backend afresh.
     */
    private val flights get() = backend.module(FlightsApi::class.java)
    private val payments get() = backend.module(PaymentsApi::class.java)

    private fun dialog(): Dialog {
        // Waits until the latest dialog is showing, then returns it. The test fails if no dialog
        // shows in time.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    /** The screen the app's link https://app.vendor.example/[path] opens, from the launcher. */
    private inline fun <reified A : Activity> open(path: String): A {
        // The launcher routes the link through one or more screens. Each screen started is
        // launched in turn until one of type A comes up.
        var screen: Activity = launcher(Intent().setData(Uri.parse("https://app.vendor.example/$path")))
        while (screen !is A) screen = next(screen)
        return screen
    }

    /** Waits for [done], showing the calls made and the screen's texts when it times out. */
    private fun Activity.await(done: () -> Boolean) = try {
        // waitUntil reports a timeout as an IllegalStateException. It is caught here and rethrown
        // as an AssertionError that carries more detail.
        waitUntil(done = done)
    } catch (e: IllegalStateException) {
        // Dumps the view tree one line per view, indented by depth, giving class, visibility, size
        // and any text. This shows why a wait never came true.
        fun dump(v: View, d: Int): String = " ".repeat(d) + v.javaClass.simpleName + " " + v.visibility + " " + v.width + "x" + v.height + ((v as? TextView)?.text?.let { " '$it'" } ?: "") + "\n" +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { dump(g.getChildAt(it), d + 1) } } ?: "")
        throw AssertionError("calls ${backend.calls}, texts ${texts()}\n" + dump(window.decorView, 0), e)
    }

    /** Clicks the nearest view that takes clicks around the text [text] under [root]. */
    private fun tap(root: View, text: String) {
        // The click goes to the first view, from the text's own view up through its parents, that
        // has a click listener.
        generateSequence(find(root, text) as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idle()
    }

    /** Lets the shown messages time out, so the next one shows at once. */
    private fun gone() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

    /** Asserts that the screen comes to show [message] within a second (a message shows once it is laid out). */
    private fun Activity.shows(message: Int) = assertTrue(texts().toString(), (0..10).any {
        // Checks up to eleven times. After each miss the looper idles 100 ms so the message can be
        // laid out, and the false result keeps any() going.
        texts().contains(app.getString(message)) || false.also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    })

    /** Taps the code-built field titled [title] (its button lies over the title). */
    private fun Activity.field(title: String) {
        // Walks up from the title to the first ancestor group that holds a MaterialButton. That
        // button covers the title and takes the taps.
        generateSequence(find(window.decorView, title) as View) { it.parent as? View }
            .firstNotNullOf { (it as? ViewGroup)?.let { g -> views(g).filterIsInstance<MaterialButton>().firstOrNull() } }
            .performClick()
        idle()
    }

    /** The title the screen's bar shows. */
    private fun title(shown: FlightActivity) = texts(views(shown.window.decorView).filterIsInstance<AppBarLayout>().first()).first()

    /** The flight results of the results screen. */
    private fun results(screen: Activity) = views(screen.window.decorView).filterIsInstance<RecyclerView>()
        .firstOrNull { it.adapter is InquiryAdapter }?.adapter as InquiryAdapter?

    /** Runs the screen [host] started for a result with [act] and hands the result back. */
    private fun forResult(host: Activity, act: (Activity) -> Unit) {
        // Takes the pending for-result request and launches the requested activity class with the
        // same intent.
        val request = shadowOf(host).nextStartedActivityForResult
        @Suppress("UNCHECKED_CAST")
        val screen = launch(Class.forName(request.intent.component!!.className) as Class<Activity>, request.intent)
        act(screen)
        // act must leave the screen finishing, since only then does it have a result to return.
        assertTrue(screen.texts().toString(), screen.isFinishing)
        // Hands the finished screen's result code and data back to the host, which receives them
        // as an activity result.
        shadowOf(host).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
    }

    /** Picks the airport of [city] in the airport picker the field [title] opens, found by typing [typed]. */
    private fun FlightActivity.airport(title: String, typed: String, city: String) {
        // Counted before the picker opens, so the wait below requires a search made by this
        // picker.
        val searched = backend.calls.count { "airport/search" in it }
        field(title)
        forResult(this) { picker ->
            val list = views(picker.window.decorView).filterIsInstance<RecyclerView>().single()
            // The picker's first list lands before the typing, so it can't come after the search's.
            picker.await { backend.calls.count { "airport/search" in it } > searched && list.childCount > 0 }
            // The picker has exactly one text field, the search box.
            type(views(picker.window.decorView).filterIsInstance<EditText>().single(), typed)
            picker.await { texts(list).any { city in it } }
            // Taps the first row whose text contains the city. That row's click listener takes the
            // tap.
            tap(list, texts(list).first { city in it })
        }
    }

    /** In the open date picker, picks [date] (shown in the Persian calendar) and confirms. */
    private fun pickDate(date: LocalDate) {
        val picker = dialog() as AlertDialog
        // Converted to Persian year, month and day, which is what the picker's wheels hold.
        val (y, m, d) = PersianCalendar.toPersian(date.year, date.monthValue, date.dayOfMonth).toList()
        // The dialog's NumberPickers run day, month, year in view order.
        val (day, month, year) = views(picker.window!!.decorView).filterIsInstance<NumberPicker>()
        year.value = y
        month.value = m
        // NumberPicker keeps a value within its range, so the day wheel's maximum is raised to 31
        // before the day is set.
        day.maxValue = 31
        day.value = d
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Tehran to Mashhad on [date] for one adult, searched: the results screen is on top. */
    private fun searchTehranMashhad(date: LocalDate): FlightActivity {
        val screen = open<FlightActivity>("flight")
        screen.airport(app.getString(R.string.flight_origin), "تهر", "تهران")
        screen.airport(app.getString(R.string.flight_destination), "MHD", "مشهد")
        // The departure field opens the date dialog that pickDate fills in.
        screen.field(app.getString(R.string.flight_departure_date))
        pickDate(date)
        screen.click(app.getString(R.string.flight_search))
        return screen
    }

    /**
     * Two adult passengers, booked by paidTicket for the ticket and refund tests.
     */
    private val mahsa = PassengerRequest("Mahsa", "Karimi", "مهسا", "کریمی", "adult", "Ms", "", "0022334459")
    private val reza = PassengerRequest("Reza", "Karimi", "رضا", "کریمی", "adult", "Mr", "", "0033221146")

    /** [phone]'s ticket on [flightId] for [passengers], booked through the server's API as the app books it and paid at the bank. */
    private fun paidTicket(phone: String, flightId: String, vararg passengers: PassengerRequest): PaymentsApi.Payment {
        // A fresh client with the app's extra OkHttp setup hooks applied, so it is set up the way
        // the app's own clients are.
        val client = OkHttpClient.Builder().apply { OkHttpClientConfigurator.extraSetup.forEach { it(this) } }.build()
        // The base URL comes from the mimelin.api.url system property, and the bearer token is
        // built from the phone. The response is closed by use, and its data object is returned.
        fun post(path: String, body: okhttp3.RequestBody): JsonObject = client.newCall(
            Request.Builder().url(System.getProperty("mimelin.api.url") + path).header("Authorization", "Bearer token-$phone").post(body).build(),
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject.getAsJsonObject("data") }
        // Reserving the flight id yields a request number, which the booking then refers to.
        val reserve = post("ticket/flight/reserve", FormBody.Builder().add("departureFlightId", flightId).build())
        val request = FlightBookingRequest().apply {
            departureRequestNumber = reserve["departureRequestNumber"].asString
            passengerData.addAll(passengers)
        }
        // The booking returns the payment token, and payAtGateway completes that payment as the
        // bank would.
        val token = post("ticket/flight/book", Gson().toJson(request).toRequestBody("application/json".toMediaType()))["token"].asString
        payments.payAtGateway(token)
        // getValue fails if no payment is stored under the token.
        return payments.payments.getValue(token)
    }

    /** Buys the first result of [screen] for a new passenger, Ali Rezaei, and confirms: the flight payment sheet. */
    private fun bookTheFirstFlight(screen: FlightActivity): View {
        // All three flights of the day are listed (the last one below the fold).
        screen.await { results(screen)?.itemCount == 3 }

        // The earliest flight (Iran Air, 07:30) is the first row.
        views(screen.window.decorView).filterIsInstance<TextView>().first { it.text == app.getString(R.string.action_buy) }.performClick()
        // Waits for the passenger step that follows choosing the flight.
        screen.await { screen.texts().contains(app.getString(R.string.flight_enter_passenger)) }
        screen.click(app.getString(R.string.flight_enter_passenger))
        forResult(screen) { form ->
            val fields = views(form.window.decorView).filterIsInstance<EditText>().associateBy { it.hint.toString() }
            views(form.window.decorView).filterIsInstance<RadioButton>().first { it.text == app.getString(R.string.passenger_title_mr) }.performClick()
            // The fields are looked up by their hints, so each is filled by its label whatever
            // order the form uses.
            type(fields.getValue(app.getString(R.string.passenger_first_name_fa)), "علی")
            type(fields.getValue(app.getString(R.string.passenger_last_name_fa)), "رضایی")
            type(fields.getValue(app.getString(R.string.passenger_first_name_en)), "Ali")
            type(fields.getValue(app.getString(R.string.passenger_last_name_en)), "Rezaei")
            type(fields.getValue(app.getString(R.string.national_id)), "0012345679")
            form.click(app.getString(R.string.continueString))
        }
        // The form's result adds the passenger to the row, shown under the English name.
        assertTrue(screen.texts().toString(), screen.texts().contains("Ali Rezaei"))
        // Confirming books the ticket, which opens the flight payment sheet.
        screen.click(app.getString(R.string.confirm))

        // The flight payment sheet.
        screen.await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { d -> views(d.window!!.decorView).any { it is PurchaseDetailBottomSheet.PayWayView } } == true }
        return dialog().window!!.decorView
    }

    @Test
    fun searchChooseEnterPassengerAndPayFromCredit() {
        val user = signIn()
        // 50,000,000 rial covers the 24,500,000 rial fare.
        user.walletRial = 50_000_000
        val day = LocalDate.now().plusDays(3)
        val screen = searchTehranMashhad(day)
        val sheet = bookTheFirstFlight(screen)
        // The wallet, then pay.
        views(sheet).filterIsInstance<PurchaseDetailBottomSheet.PayWayView>().first().performClick()
        idle()
        // The first pay-way option is the wallet.
        sheet.findViewById<View>(R.id.payButton).performClick()
        screen.await { shadowOf(screen).peekNextStartedActivity()?.component?.className == TransactionResultActivity::class.java.name }
        val result = next(screen)
        assertTrue(result.texts().toString(), result.texts().contains(app.getString(R.string.common_result_purchase_success_title)))

        val payment = payments.payments.values.last()
        assertEquals(PaymentsApi.SUCCESSFUL, payment.transaction.state!!.key)
        // One adult at 2,450,000 toman is 24,500,000 rial. It is taken from the wallet, leaving
        // 50,000,000 less 24,500,000, or 25,500,000 rial.
        assertEquals(24_500_000L, payment.priceRial)
        assertEquals(50_000_000L - 24_500_000, user.walletRial)
        val ticket = flights.tickets.getValue(payment.token)
        assertEquals("Ali", ticket.passengers.single().passenger.firstName)
        assertTrue(ticket.pnrs.containsKey("departure"))
        // The booking takes one seat, leaving 8 on that flight for that day.
        assertEquals(8, flights.seatsLeft(flights.timetable.first { it.number == "IR451" }, day))
    }

    @Test
    fun payAtTheBankGatewayOpensItsPage() {
        signIn()
        val screen = searchTehranMashhad(LocalDate.now().plusDays(10))
        val sheet = bookTheFirstFlight(screen)
        // The bank gateway comes after the wallet and MPL; paying there opens its page and leaves the payment waiting.
        views(sheet).filterIsInstance<PurchaseDetailBottomSheet.PayWayView>().last().performClick()
        idle()
        sheet.findViewById<View>(R.id.payButton).performClick()
        idle()
        val payment = payments.payments.values.last()
        val page = shadowOf(screen).nextStartedActivity
        // The gateway page is opened as a VIEW intent whose path carries the payment's token.
        assertEquals(Intent.ACTION_VIEW to "/api/gateway/${payment.token}", page.action to page.data!!.path)
        assertEquals(PaymentsApi.WAITING, payment.transaction.state!!.key)
    }

    @Test
    fun myTicketsShowTheTicketItsDetailsAndItsDownloadLink() {
        // A fixed phone, so the bearer token paidTicket builds belongs to the user the app shows.
        signIn("09125550001")
        val day = LocalDate.now().plusDays(4)
        // A flight id is the flight number followed by the date, one id per flight per day.
        val payment = paidTicket("09125550001", "IR451-$day", mahsa)
        val pnr = flights.tickets.getValue(payment.token).pnrs.getValue("departure")
        val screen = open<PlaneTicketActivity>("flight_showcase")
        // The ticket list is ready once it shows the booking's PNR.
        screen.await { screen.texts().contains(pnr) }
        assertTrue(screen.texts().toString(), screen.texts().contains("پرواز تهران به مشهد"))
        // The card bound again shows the ticket once.
        views(screen.window.decorView).filterIsInstance<RecyclerView>().single().adapter!!.notifyDataSetChanged()
        idle()
        // After rebinding the adapter, the PNR must appear exactly once.
        assertEquals(1, screen.texts().count { it == pnr })

        // A touch is used because the ticket list reacts to touches, not clicks.
        touch(views(screen.window.decorView).filterIsInstance<RecyclerView>().single(), pnr)
        val sheet = dialog().window!!.decorView
        assertTrue(texts(sheet).toString(), texts(sheet).containsAll(listOf(pnr, "Mahsa Karimi", "IR451")))
        sheet.findViewById<View>(R.id.ll_download).performClick()
        screen.await { shadowOf(screen).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        // Takes the VIEW intent, whose data is the ticket's download link.
        val link = shadowOf(screen).nextStartedActivity.dataString!!
        val client = OkHttpClient.Builder().apply { OkHttpClientConfigurator.extraSetup.forEach { it(this) } }.build()
        // Fetches the link directly with a client set up like the app's. The body must name both
        // the PNR and the passenger.
        val pdf = client.newCall(Request.Builder().url(link).build()).execute().use { it.body!!.string() }
        assertTrue(pdf, pnr in pdf && "Mahsa Karimi" in pdf)

        // "Buy a ticket" starts a new search.
        screen.click(app.getString(R.string.flight_buy_ticket))
        // Buying a ticket from here starts the search screen again.
        assertEquals(FlightActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun refundOnePassengerToCredit() {
        val user = signIn("09125550002")
        user.walletRial = 0
        val day = LocalDate.now().plusDays(5)
        val payment = paidTicket("09125550002", "IR451-$day", mahsa, reza)
        val schedule = flights.timetable.first { it.number == "IR451" }
        // The two-passenger booking takes two seats, leaving 7.
        assertEquals(7, flights.seatsLeft(schedule, day))
        val screen = open<RefundActivity>("refund?identifier=${payment.transaction.identifier}&tripType=departure")

        // A reason must be chosen first.
        screen.click(app.getString(R.string.continue_))
        // Without a chosen reason, continuing only shows the choose-an-option message.
        assertTrue(screen.texts().toString(), screen.texts().contains("لطفا یکی گزینه\u200c\u200cها را انتخاب کنید"))
        tap(screen.window.decorView, app.getString(R.string.refund_reason_personal))
        screen.click(app.getString(R.string.continue_))

        // Three days or more before the flight the airline keeps 10%: 2,205,000 of 2,450,000 toman each.
        screen.await { screen.texts().any { "مهسا" in it } }
        val boxes = views(screen.window.decorView).filterIsInstance<CheckBox>()
        // The last check box is not a passenger's: with only it ticked, continuing still asks for
        // at least one passenger.
        boxes.last().performClick()
        idle()
        screen.click(app.getString(R.string.continue_))
        assertTrue(screen.texts().toString(), screen.texts().contains("شما باید حداقل یک مسافر انتخاب کنید"))
        boxes.first { "مهسا" in it.text }.performClick()
        idle()
        // The first passenger's 2,450,000 toman less the 10% kept is 2,205,000 toman.
        assertTrue(screen.texts().toString(), screen.texts().any { it.startsWith("2,205,000") })
        screen.click(app.getString(R.string.continue_))

        tap(screen.window.decorView, app.getString(R.string.refund_to_credit))
        screen.click(app.getString(R.string.refund_submit))
        screen.await { screen.texts().contains(app.getString(R.string.refund_request_registered)) }
        // The refund goes to the wallet: 2,205,000 toman is 22,050,000 rial, added to a balance of
        // 0.
        assertEquals(22_050_000L, user.walletRial)
        // The refunded passenger's seat is released, taking the count from 7 back to 8.
        assertEquals(8, flights.seatsLeft(schedule, day))
        val refund = flights.tickets.getValue(payment.token).refunds.single()
        assertEquals(listOf("Credit", "PersonalReason"), listOf(refund.payment, refund.reason))
    }

    @Test
    fun searchFormChecksItsFields() {
        signIn("09125550003")
        // Counted up front, because every submission below must be rejected without sending a
        // search.
        val searched = backend.calls.count { "ticket/flight/search" in it }
        val screen = open<FlightActivity>("flight")
        fun submitShows(message: Int) {
            // Lets earlier messages expire first, so the one asserted is the one this submission
            // raised.
            gone()
            screen.click(app.getString(R.string.flight_search))
            screen.shows(message)
        }
        submitShows(R.string.flight_please_select_origin)
        screen.airport(app.getString(R.string.flight_origin), "THR", "تهران")
        submitShows(R.string.flight_please_select_destination)
        gone()
        // Choosing the origin's city as the destination is refused at once, before any submit.
        screen.airport(app.getString(R.string.flight_destination), "تهران", "تهران")
        screen.shows(R.string.flight_error_same_origin_destination)
        screen.airport(app.getString(R.string.flight_destination), "KIH", "کیش")
        submitShows(R.string.flight_please_select_departure_date)

        // A round trip asks for the return date too.
        tap(screen.window.decorView, app.getString(R.string.flight_round_trip))
        screen.field(app.getString(R.string.flight_departure_date))
        pickDate(LocalDate.now().plusDays(2))
        // A round trip needs a return date, so submitting with only the departure date is
        // rejected.
        submitShows(R.string.flight_please_select_return_date)

        // One adult at least.
        gone()
        val adults = views(screen.window.decorView).filterIsInstance<PassengerCountView>().first()
        // The second count button of the first count view lowers the adult count. At one adult the
        // change is refused.
        views(adults).filterIsInstance<PassengerCountView.CountChangeButton>()[1].performClick()
        idle()
        screen.shows(R.string.flight_at_least_1_adult)
        // No submission reached the search API.
        assertEquals(searched, backend.calls.count { "ticket/flight/search" in it })
    }

    /** Taps the row of [list] that shows [text], as a finger does (the list hears touches, not clicks). */
    private fun touch(list: RecyclerView, text: String) {
        // The row is the first attached child whose texts contain text. A row that has not been
        // laid out cannot be found.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // A down then an up at the row's centre form a tap the list's touch handling
            // recognises. Both times are 0, since only the position matters here.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, (row.left + row.right) / 2f, (row.top + row.bottom) / 2f, 0))
        }
        idle()
    }

    @Test
    fun resultsSortFilterAndAnotherDay() {
        signIn("09125550004")
        val day = LocalDate.now().plusDays(6)
        val screen = searchTehranMashhad(day)
        screen.await { results(screen)?.itemCount == 3 }
        // Every item is cast to a flight item, so any other kind of row would fail the cast.
        fun numbers() = results(screen)!!.items.map { (it as InquiryAdapter.InquiryItem.FlightItem).flight.flightNumber }
        // By default the flights are ordered by departure, the earliest first.
        assertEquals(listOf("IR451", "W51063", "EP3821"), numbers())

        // Highest price first.
        views(screen.window.decorView).filterIsInstance<FloatingActionButton>().single { it.isShown }.performClick()
        idle()
        // The shown sort button opens a popup whose option sets the order.
        tap(shadowOf(app).latestPopupWindow.contentView, app.getString(R.string.sort_by_price_desc))
        assertEquals(listOf("W51063", "IR451", "EP3821"), numbers())

        // The toolbar's filter: business class only.
        views(views(screen.window.decorView).filterIsInstance<AppBarLayout>().first())
            .filterIsInstance<MaterialButton>().last { it.icon != null && it.hasOnClickListeners() }.performClick()
        // The filter is the toolbar's last MaterialButton that has an icon and a click listener.
        // Its sheet then takes the seat class.
        val sheet = dialog().window!!.decorView
        tap(sheet, app.getString(R.string.flight_seat_class_2))
        tap(sheet, app.getString(R.string.btn_save_tx))
        // Only one of the three flights is in business class.
        assertEquals(listOf("W51063"), numbers())

        // The day before in the strip searches that day, with the filters cleared.
        val before = day.minusDays(1)
        // toPersian gives year, month and day in that order, used for both the strip's label and
        // the search path.
        val persian = PersianCalendar.toPersian(before.year, before.monthValue, before.dayOfMonth)
        val strip = views(screen.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter !is InquiryAdapter }
        // The strip labels a day with its number and the month's name. The persian_months array is
        // indexed from 0, hence month − 1.
        touch(strip, "${persian[2]} ${app.resources.getStringArray(R.array.persian_months)[persian[1] - 1]}")
        screen.await { results(screen)?.itemCount == 3 }
        // Locale.US keeps the digits ASCII in the request path.
        val date = String.format(Locale.US, "%d-%02d-%02d", persian[0], persian[1], persian[2])
        assertTrue(backend.calls.toString(), backend.calls.any { it.startsWith("GET /ticket/flight/search/ONE_WAY/1/0/0/THR/MHD/$date/") })

        // A rotation keeps the results' title, and back then goes to the search form, not out.
        val turned = recreate(screen)
        // recreate rebuilds the activity as a rotation does, and the results' title must survive
        // it.
        assertEquals(title(screen), title(turned))
        turned.onBackPressedSupport()
        idle()
        // Back from the results returns to the search form inside the same activity, so it does
        // not finish.
        assertFalse(turned.isFinishing)
        assertTrue(turned.texts().contains(app.getString(R.string.flight_search)))
    }

    @Test
    fun passengerFormChecksTheNationalIdAndSavesToMyInformation() {
        val user = signIn("09125550005")
        // As "my information" opens it to add a passenger.
        val form = launch(SelectInformationActivity::class.java, Intent().putExtra("section", "information").putExtra("action", "save"))
        // The fields are looked up by their hints, so each is filled by its label.
        val fields = views(form.window.decorView).filterIsInstance<EditText>().associateBy { it.hint.toString() }
        views(form.window.decorView).filterIsInstance<RadioButton>().first { it.text == app.getString(R.string.passenger_title_ms) }.performClick()
        type(fields.getValue(app.getString(R.string.passenger_first_name_fa)), "مهسا")
        type(fields.getValue(app.getString(R.string.passenger_last_name_fa)), "کریمی")
        type(fields.getValue(app.getString(R.string.passenger_first_name_en)), "Mahsa")
        type(fields.getValue(app.getString(R.string.passenger_last_name_en)), "Karimi")
        // The birth date field opens the date dialog rather than taking typed text.
        fields.getValue(app.getString(R.string.passenger_birth_date)).performClick()
        pickDate(LocalDate.of(1995, 3, 21))
        // An eight-digit national id keeps continue disabled. The full ten-digit id typed next
        // enables it.
        type(fields.getValue(app.getString(R.string.national_id)), "00223344")
        val submit = views(form.window.decorView).filterIsInstance<MaterialButton>().first { it.text == app.getString(R.string.continueString) }
        assertFalse(submit.isEnabled)
        type(fields.getValue(app.getString(R.string.national_id)), "0022334459")
        assertTrue(submit.isEnabled)
        submit.performClick()
        // Saving stores the passenger in this user's information on the payments module.
        form.await { payments.information[user.phone]?.passengers?.isNotEmpty() == true }
        val saved = payments.information.getValue(user.phone).passengers!!.single().passenger!!
        // The Ms title is stored as female, and the birth date is stored in its Persian form.
        assertEquals(listOf("Mahsa", "کریمی", "female", "0022334459", "1374-01-01"), listOf(saved.firstNameEn, saved.lastNameFa, saved.gender, saved.nationalId, saved.birthday))
    }

    @Test
    fun roundTripTakesTheOutboundThenTheReturnFlightForASavedPassenger() {
        val user = signIn("09125550006")
        // A saved passenger for this user, so the passenger step can pick them without filling in
        // the form.
        payments.information[user.phone] = InformationData(passengers = listOf(InformationListResponse.PassengerItem(
            InformationListResponse.Passenger("Mahsa", "Karimi", "مهسا", "کریمی", "female", "0022334459", "1374-01-01"), "p1", "passenger",
        )))
        val out = LocalDate.now().plusDays(7)
        val screen = open<FlightActivity>("flight")
        screen.airport(app.getString(R.string.flight_origin), "THR", "تهران")
        screen.airport(app.getString(R.string.flight_destination), "MHD", "مشهد")
        tap(screen.window.decorView, app.getString(R.string.flight_round_trip))
        screen.field(app.getString(R.string.flight_departure_date))
        pickDate(out)
        screen.field(app.getString(R.string.flight_return_date))
        pickDate(out.plusDays(2))
        screen.click(app.getString(R.string.flight_search))
        screen.await { results(screen)?.itemCount == 3 }
        val outbound = title(screen)
        // Buying both ways takes this outbound flight first and then lists the return flights.
        screen.click(app.getString(R.string.action_buy_both))
        // The return flights, Mashhad to Tehran two days later; back shows the outbound ones under their title.
        screen.await { results(screen)?.itemCount == 2 }
        screen.onBackPressedSupport()
        idle()
        assertEquals(outbound, title(screen))
        // After going back, the outbound flight is chosen again.
        screen.click(app.getString(R.string.action_buy_both))
        screen.await { results(screen)?.itemCount == 2 }
        // Back from the passengers shows the return flights under theirs.
        val returning = title(screen)
        screen.click(app.getString(R.string.action_choose_to_end))
        screen.await { screen.texts().contains(app.getString(R.string.flight_enter_passenger)) }
        screen.onBackPressedSupport()
        idle()
        assertEquals(returning, title(screen))
        screen.click(app.getString(R.string.action_choose_to_end))
        screen.await { screen.texts().contains(app.getString(R.string.flight_enter_passenger)) }
        // The total for both legs, in toman. The booking at the end is charged 49,000,000 rial.
        assertTrue(screen.texts().toString(), screen.texts().contains("4,900,000"))
        // The total opens the prices of both ways.
        tap(screen.window.decorView, "4,900,000")
        val prices = dialog()
        // The price sheet holds a header for the return leg, from Mashhad to Tehran.
        val back = app.getString(R.string.format_passenger_price_sheet_item_return_header, "مشهد", "تهران")
        assertTrue(texts(prices.window!!.decorView).toString(), texts(prices.window!!.decorView).contains(back))
        prices.dismiss()
        // The reservation holds both legs, each as a flight and a date, with the return two days
        // after the outbound.
        assertEquals(listOf("IR451-$out", "IR452-${out.plusDays(2)}"), flights.reservations.values.last().legs.values.map { "${it.first.number}-${it.second}" })

        // Nothing is booked while a passenger's details are missing.
        val booked = backend.calls.count { "ticket/flight/book" in it }
        val tickets = flights.tickets.size
        screen.click(app.getString(R.string.confirm))
        // With the passenger row empty, confirm shows the missing-information message for one
        // passenger and books nothing.
        assertTrue(screen.texts().toString(), screen.texts().contains(app.getString(R.string.missing_passenger_information, 1)))
        assertEquals(booked, backend.calls.count { "ticket/flight/book" in it })

        // The saved passenger is picked for the row and booked on both flights.
        screen.click(app.getString(R.string.select_passenger))
        // The saved passenger is listed with a title and a Persian name.
        tap(dialog().window!!.decorView, "Ms. مهسا کریمی")
        assertTrue(screen.texts().toString(), screen.texts().contains("Mahsa Karimi"))
        screen.click(app.getString(R.string.confirm))
        screen.await { flights.tickets.size > tickets }
        val ticket = flights.tickets.values.last()
        // One ticket covers both legs, in departure then return order.
        assertEquals(listOf("departure", "return"), ticket.legs.keys.toList())
        assertEquals("0022334459", ticket.passengers.single().passenger.nationalId)
        assertEquals(49_000_000L, payments.payments.getValue(ticket.token).priceRial)
    }

    @Test
    fun cancelledFlightIsPaidBackInFullToTheBank() {
        val user = signIn("09125550007")
        user.walletRial = 0
        // Two passengers on a flight that departs the next day.
        val payment = paidTicket("09125550007", "W51063-${LocalDate.now().plusDays(1)}", mahsa, reza)
        val screen = open<RefundActivity>("refund?identifier=${payment.transaction.identifier}&tripType=departure")
        tap(screen.window.decorView, app.getString(R.string.refund_reason_flight_cancel))
        screen.click(app.getString(R.string.continue_))
        screen.await { screen.texts().any { "رضا" in it } }
        val boxes = views(screen.window.decorView).filterIsInstance<CheckBox>()
        boxes.first { "رضا" in it.text }.performClick()
        // The last box again, with the second passenger ticked as the only one refunded.
        boxes.last().performClick()
        idle()
        // No penalty: all of the 3,900,000 toman fare comes back.
        assertTrue(screen.texts().toString(), screen.texts().any { it.startsWith("3,900,000") })
        screen.click(app.getString(R.string.continue_))
        tap(screen.window.decorView, app.getString(R.string.refund_to_bank))
        screen.click(app.getString(R.string.refund_submit))
        screen.await { screen.texts().contains(app.getString(R.string.refund_request_registered)) }
        val refund = flights.tickets.getValue(payment.token).refunds.single()
        // The refund is recorded as a bank payment for a cancelled flight, 3,900,000 toman being
        // 39,000,000 rial.
        assertEquals(listOf("BankPayment", "FlightCancel", 39_000_000L), listOf(refund.payment, refund.reason, refund.amountRial))
        // The money goes back to the bank, so the wallet stays at 0.
        assertEquals(0L, user.walletRial)
    }
}
