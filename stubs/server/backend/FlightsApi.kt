/*
 * Domestic flights of the backend replacement: the airports, a seeded weekly timetable (each
 * flight flies every day, with its seats, class, kind and fares), the search of a route on a day
 * for the passengers asked (return flights for a round trip), the reservation of the chosen
 * flights (a request number and the fields each passenger type must give), the booking of the
 * passengers (checked; the seats are held and the ticket is paid through [PaymentsApi]), the
 * tickets issued once paid (PNR per leg, a download link), and the refund: the penalty of each
 * passenger by reason and time left before departure, and the refund itself (seats freed, the
 * amount paid back to the wallet or recorded for the bank). The passengers saved in "my
 * information" are kept in [PaymentsApi.information]. Fares are in toman.
 */
package backend

import api.response.PaymentUrlResponse
import app.flight.model.FlightBookingRequest
import app.flight.model.PassengerInfo
import app.flight.model.PenaltyPassengers
import app.model.booking.Booking
import app.model.booking.InformationListResponse
import calendar.PersianCalendar
import ir.mimelin.android.data.model.api.flight.Airport
import ir.mimelin.android.data.model.api.flight.FlightModel
import ir.mimelin.android.data.model.api.flight.PassengerRequest
import ir.mimelin.android.data.model.api.information.InformationData
import ir.mimelin.android.data.model.api.transaction.Transaction
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import okhttp3.mockwebserver.MockResponse

class FlightsApi(private val backend: Backend) {

    val airports = listOf(
        Airport("فرودگاه مهرآباد", "T4", "THR", "تهران"),
        Airport("فرودگاه شهید هاشمی‌نژاد", "T1", "MHD", "مشهد"),
        Airport("فرودگاه شهید بهشتی", "T1", "IFN", "اصفهان"),
        Airport("فرودگاه شهید دستغیب", "T2", "SYZ", "شیراز"),
        Airport("فرودگاه کیش", "T1", "KIH", "کیش"),
        Airport("فرودگاه شهید مدنی", "T1", "TBZ", "تبریز"),
    )

    /** A flight of the timetable, flown every day at [time]; fares in toman. */
    class Schedule(
        val number: String, val airline: FlightModel.AirLine, val from: String, val to: String, val time: LocalTime,
        val minutes: Long, val seatClass: String, val kind: String, val seats: Int, val fares: FlightModel.Pricing,
    )

    private val iranAir = FlightModel.AirLine("ایران ایر", "IR", "")
    private val mahan = FlightModel.AirLine("ماهان", "W5", "")
    private val aseman = FlightModel.AirLine("آسمان", "EP", "")

    val timetable = mutableListOf(
        Schedule("IR451", iranAir, "THR", "MHD", LocalTime.of(7, 30), 90, "economy", "system", 9, FlightModel.Pricing(2_450_000, 1_900_000, 300_000)),
        Schedule("W51063", mahan, "THR", "MHD", LocalTime.of(13, 15), 95, "business", "system", 4, FlightModel.Pricing(3_900_000, 3_100_000, 450_000)),
        Schedule("EP3821", aseman, "THR", "MHD", LocalTime.of(21, 40), 90, "economy", "charter", 2, FlightModel.Pricing(1_980_000, 1_980_000, 250_000)),
        Schedule("IR452", iranAir, "MHD", "THR", LocalTime.of(10, 0), 90, "economy", "system", 9, FlightModel.Pricing(2_450_000, 1_900_000, 300_000)),
        Schedule("W51064", mahan, "MHD", "THR", LocalTime.of(17, 30), 95, "economy", "system", 6, FlightModel.Pricing(2_700_000, 2_100_000, 320_000)),
        Schedule("EP7010", aseman, "THR", "KIH", LocalTime.of(9, 45), 120, "economy", "system", 8, FlightModel.Pricing(3_200_000, 2_500_000, 350_000)),
        Schedule("EP7011", aseman, "KIH", "THR", LocalTime.of(15, 0), 120, "economy", "system", 8, FlightModel.Pricing(3_200_000, 2_500_000, 350_000)),
        Schedule("IR283", iranAir, "THR", "SYZ", LocalTime.of(8, 10), 80, "economy", "system", 7, FlightModel.Pricing(2_200_000, 1_700_000, 280_000)),
    )

    /** A reservation: the chosen flight of each leg ("departure", "return"), booked at most once. */
    class Reservation(val owner: String, val legs: Map<String, Pair<Schedule, LocalDate>>, var token: String? = null)

    /** A booked passenger: the fare of each leg (rial) and the legs refunded so far. */
    class Booked(val id: String, val passenger: PassengerRequest, val faresRial: Map<String, Long>, val refunded: MutableSet<String> = mutableSetOf())

    /** A ticket: the payment that pays it, its legs and passengers; [pnrs] once issued. */
    class Ticket(val token: String, val legs: Map<String, Pair<Schedule, LocalDate>>, val passengers: List<Booked>) {
        val pnrs = mutableMapOf<String, String>()
        val refunds = mutableListOf<Refund>()
    }

    /** A refund made: to the wallet ("Credit") or recorded for the bank ("BankPayment"). */
    class Refund(val leg: String, val passengerIds: List<String>, val amountRial: Long, val payment: String, val reason: String)

    val reservations = linkedMapOf<String, Reservation>()
    val tickets = linkedMapOf<String, Ticket>()

    private val payments get() = backend.module(PaymentsApi::class.java)

    /** The clock of the server; tests may move it. */
    var now: () -> LocalDateTime = { LocalDateTime.now() }

    init {
        // A blank match lists every airport; otherwise the name, city or code contains it.
        backend.route("GET", "airline/airport/search/name") { call ->
            val match = call.query("match").orEmpty().trim()
            val found = airports.filter { match.isEmpty() || listOf(it.name, it.region, it.iataCode).any { v -> v.contains(match, ignoreCase = true) } }
            mapOf("success" to true, "data" to mapOf("airports" to found))
        }
        backend.route("GET", "ticket/flight/search/{trip}/{adult}/{child}/{infant}/{from}/{to}/{date}/{ret}") { call -> search(call) }
        backend.route("POST", "ticket/flight/reserve") { call -> reserve(call) }
        backend.route("POST", "ticket/flight/book") { call -> book(call) }
        backend.route("GET", "ticket/flight/generateTicketDownloadLink/{id}") { call ->
            val (payment, ticket) = paidTicket(call, call.path("id"))
            val link = call.request.requestUrl!!.newBuilder().encodedPath("/api/ticket/flight/pdf/${payment.token}").query(null).build()
            mapOf("success" to true, "data" to mapOf("url" to link.toString()))
                .also { backend.log("flights: ticket ${ticket.pnrs} link $link") }
        }
        // The ticket itself (the stand-in of its PDF): the PNRs, flights and passengers.
        backend.route("GET", "ticket/flight/pdf/{token}") { call ->
            val ticket = tickets[call.path("token")]?.takeIf { it.pnrs.isNotEmpty() } ?: fail(404, "not_found", "بلیط پیدا نشد")
            val text = ticket.legs.entries.joinToString("\n") { (leg, flight) ->
                "${ticket.pnrs[leg]} ${flight.first.number} ${flight.first.from}-${flight.first.to} ${flight.second} ${flight.first.time}"
            } + "\n" + ticket.passengers.joinToString("\n") { it.passenger.getFullName() }
            MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8").setBody(text)
        }
        backend.route("POST", "ticket/flight/refundPenaltyAmount") { call -> penalty(call) }
        backend.route("POST", "ticket/flight/refund") { call -> refund(call) }
        payments.onPaid += { payment -> tickets[payment.token]?.let { issue(payment, it) } }
    }

    /** The flights of [schedule] left on [date]: its seats less those of the tickets not failed or refunded. */
    fun seatsLeft(schedule: Schedule, date: LocalDate): Int = schedule.seats - tickets.values.sumOf { ticket ->
        val state = payments.payments[ticket.token]?.transaction?.state?.key
        val leg = ticket.legs.entries.firstOrNull { it.value.first === schedule && it.value.second == date }?.key
        if (leg == null || state == PaymentsApi.UNSUCCESSFUL) 0
        else ticket.passengers.count { it.passenger.passengerType != "infant" && leg !in it.refunded }
    }

    private fun search(call: Call): Any {
        val trip = call.path("trip")
        val (adult, child, infant) = listOf("adult", "child", "infant").map {
            call.path(it).toIntOrNull()?.takeIf { n -> n >= 0 } ?: fail(400, "invalid_passengers", "تعداد مسافران نادرست است")
        }
        if (adult < 1) fail(400, "invalid_passengers", "حداقل یک بزرگسال لازم است")
        if (infant > adult) fail(400, "invalid_passengers", "تعداد نوزادان از بزرگسالان بیشتر است")
        val from = airport(call.path("from"))
        val to = airport(call.path("to"))
        if (from == to) fail(400, "same_airports", "مبدا و مقصد یکی است")
        val date = persianDate(call.path("date"))
        if (date < now().toLocalDate()) fail(400, "invalid_date", "تاریخ رفت گذشته است")
        val seats = adult + child
        val departures = flights(from, to, date, seats)
        val returns = when (trip) {
            "ONE_WAY" -> emptyList()
            "ROUND_TRIP" -> {
                val back = persianDate(call.path("ret"))
                if (back < date) fail(400, "invalid_date", "تاریخ برگشت پیش از تاریخ رفت است")
                flights(to, from, back, seats)
            }
            else -> fail(400, "invalid_trip", "نوع سفر نادرست است")
        }
        return mapOf("success" to true, "data" to mapOf("departureFlights" to departures, "returnFlights" to returns))
    }

    /** The flights of the route on [date] not yet gone, with [seats] left at least. */
    private fun flights(from: Airport, to: Airport, date: LocalDate, seats: Int): List<FlightModel> = timetable
        .filter { it.from == from.iataCode && it.to == to.iataCode && date.atTime(it.time) > now() && seatsLeft(it, date) >= seats }
        .sortedBy { it.time }
        .map { model(it, date) }

    private fun model(schedule: Schedule, date: LocalDate): FlightModel {
        val departs = date.atTime(schedule.time)
        val arrives = departs.plusMinutes(schedule.minutes)
        val clock = DateTimeFormatter.ofPattern("h:mm a", Locale.US)
        return FlightModel(
            flightId = flightId(schedule, date),
            flightNumber = schedule.number,
            departureDate = departs.toString().let { if (it.length == 16) "$it:00" else it },
            departureTime = departs.format(clock),
            arraivalTime = arrives.format(clock),
            arraivalDate = arrives.toLocalDate().toString(),
            capacity = seatsLeft(schedule, date),
            properties = FlightModel.Properties(flightType = schedule.kind, seatClass = schedule.seatClass),
            pricing = schedule.fares,
            reservable = true,
            airLine = schedule.airline,
            departure = airport(schedule.from),
            arrival = airport(schedule.to),
        )
    }

    private fun flightId(schedule: Schedule, date: LocalDate) = "${schedule.number}-$date"

    /** The flight with [id] (number and day) that has not flown yet. */
    private fun flight(id: String): Pair<Schedule, LocalDate> {
        val schedule = timetable.firstOrNull { id.startsWith(it.number + "-") } ?: fail(404, "flight_not_found", "پرواز پیدا نشد")
        val date = runCatching { LocalDate.parse(id.removePrefix(schedule.number + "-")) }.getOrNull() ?: fail(404, "flight_not_found", "پرواز پیدا نشد")
        if (date.atTime(schedule.time) <= now()) fail(400, "flight_departed", "این پرواز انجام شده است")
        return schedule to date
    }

    private fun reserve(call: Call): Any {
        val user = call.user
        val legs = linkedMapOf("departure" to flight(call.field("departureFlightId").orEmpty()))
        call.field("returnFlightId")?.takeIf { it.isNotEmpty() }?.let { legs["return"] = flight(it) }
        legs["return"]?.let { back ->
            if (back.first.from != legs.getValue("departure").first.to || back.second.atTime(back.first.time) < legs.getValue("departure").let { it.second.atTime(it.first.time) }) {
                fail(400, "invalid_return", "پرواز برگشت با پرواز رفت جور نیست")
            }
        }
        if (legs.values.any { seatsLeft(it.first, it.second) == 0 }) fail(400, "no_seats", "ظرفیت این پرواز تکمیل است")
        val number = "R${1000 + reservations.size + 1}"
        reservations[number] = Reservation(user.phone, legs)
        // Domestic flights: names in both scripts and the national id; children and infants also the birth date.
        val inputs = listOf("adult", "child", "infant").map { type ->
            mapOf("passengerType" to type, "persianName" to true, "englishName" to true, "nationalId" to true, "dateOfBirth" to (type != "adult"))
        }
        return mapOf(
            "success" to true,
            "data" to mapOf(
                "departureRequestNumber" to number,
                "returnRequestNumber" to if (legs.containsKey("return")) number else null,
                "passengerDataInputs" to inputs,
            ),
        )
    }

    private fun book(call: Call): Any {
        val request = call.body(FlightBookingRequest::class.java)
        val reservation = reservations[request.departureRequestNumber]?.takeIf { it.owner == call.user.phone }
            ?: fail(404, "reservation_not_found", "رزرو پیدا نشد")
        if (reservation.token != null) fail(400, "already_booked", "این رزرو قبلا ثبت شده است")
        val passengers = request.passengerData
        val types = passengers.groupingBy { it.passengerType }.eachCount()
        if ((types["adult"] ?: 0) < 1) fail(400, "invalid_passengers", "حداقل یک بزرگسال لازم است")
        if ((types["infant"] ?: 0) > (types["adult"] ?: 0)) fail(400, "invalid_passengers", "تعداد نوزادان از بزرگسالان بیشتر است")
        passengers.forEachIndexed { i, p -> check(p, i + 1) }
        if (passengers.map { it.nationalId }.toSet().size != passengers.size) fail(400, "duplicate_passenger", "کد ملی مسافران تکراری است")
        val seats = passengers.count { it.passengerType != "infant" }
        reservation.legs.values.forEach { (schedule, date) ->
            if (seatsLeft(schedule, date) < seats) fail(400, "no_seats", "ظرفیت پرواز ${schedule.number} کافی نیست")
        }
        val ticketNumber = tickets.size + 1
        val booked = passengers.mapIndexed { i, p ->
            Booked("P$ticketNumber-${i + 1}", p, reservation.legs.mapValues { (_, flight) -> fare(flight.first.fares, p.passengerType) * 10 })
        }
        val priceRial = booked.sumOf { it.faresRial.values.sum() }
        val departure = reservation.legs.getValue("departure").first
        val title = "بلیط هواپیما ${airport(departure.from).region} به ${airport(departure.to).region}"
        val answer = payments.create(call, "airlineTicket", title, priceRial, Transaction.Info(airlineTicket = airlineTicket(reservation.legs, booked, emptyMap())))
        val token = answer.data!!.token!!
        reservation.token = token
        tickets[token] = Ticket(token, reservation.legs, booked)
        // The flight sheet reads the wallet, its credit and the bank gateways under these names.
        val data = answer.data!!
        return answer.copy(data = data.copy(hasWallet = data.isPayable, isEnoughCredit = data.isSufficient, gateways = PaymentUrlResponse.Gateways(data.gatewayList?.gateways)))
    }

    private fun fare(fares: FlightModel.Pricing, type: String?): Long = when (type) {
        "child" -> fares.child
        "infant" -> fares.infant
        else -> fares.adult
    }.toLong()

    /** The fields the reservation asked of passenger number [n]. */
    private fun check(p: PassengerRequest, n: Int) {
        val missing = { fail(400, "missing_passenger_information", "اطلاعات مسافر $n کامل نیست") }
        if (p.passengerType !in listOf("adult", "child", "infant")) fail(400, "invalid_passengers", "نوع مسافر $n نادرست است")
        if (listOf(p.firstNameFa, p.lastNameFa, p.firstName, p.lastName).any { it.isNullOrBlank() }) missing()
        if (p.passengerType != "adult" && p.dateOfBirth.isNullOrBlank()) missing()
        if (!validNationalId(p.nationalId.orEmpty())) fail(400, "invalid_national_id", "کد ملی مسافر $n نادرست است")
    }

    /** Ten digits whose last is the check digit of the first nine (weights 10 to 2, modulo 11). */
    fun validNationalId(id: String): Boolean {
        if (id.length != 10 || !id.all { it.isDigit() } || id.toSet().size == 1) return false
        val sum = (0 until 9).sumOf { (id[it] - '0') * (10 - it) } % 11
        return id.last() - '0' == if (sum < 2) sum else 11 - sum
    }

    /** The PNR of each leg, once the ticket is paid. */
    private fun issue(payment: PaymentsApi.Payment, ticket: Ticket) {
        ticket.legs.keys.forEachIndexed { i, leg -> ticket.pnrs[leg] = "PNR${payment.transaction.id.padStart(3, '0')}${"DR"[i]}" }
        payment.transaction.info = Transaction.Info(airlineTicket = airlineTicket(ticket.legs, ticket.passengers, ticket.pnrs))
    }

    private fun airlineTicket(legs: Map<String, Pair<Schedule, LocalDate>>, passengers: List<Booked>, pnrs: Map<String, String>): Transaction.AirlineTicket {
        fun travel(leg: String): Transaction.AirlineTicket.Travel? = legs[leg]?.let { (schedule, date) ->
            val counts = passengers.groupingBy { it.passenger.passengerType }.eachCount()
            Transaction.AirlineTicket.Travel(
                pnr = pnrs[leg],
                passengerTypes = Transaction.AirlineTicket.PassengerTypes(counts["adult"] ?: 0, counts["child"] ?: 0, counts["infant"] ?: 0, passengers.size),
                flights = arrayListOf(ticketFlight(schedule, date)),
            )
        }
        val departure = legs.getValue("departure").first
        return Transaction.AirlineTicket(
            summary = "${airport(departure.from).region} - ${airport(departure.to).region}",
            travels = Transaction.AirlineTicket.Travels(travel("departure"), travel("return")),
            passengers = ArrayList(passengers.map { it.passenger }),
        )
    }

    private fun ticketFlight(schedule: Schedule, date: LocalDate) = Transaction.AirlineTicket.Flight(
        flightNumber = schedule.number,
        airline = Transaction.AirlineTicket.Airline(schedule.airline.name, schedule.airline.logoUrl),
        departure = airport(schedule.from).let { Transaction.AirlineTicket.Place(it.name, it.region) },
        arrival = airport(schedule.to).let { Transaction.AirlineTicket.Place(it.name, it.region) },
        persianDepartureDate = PersianCalendar.toPersian(date.year, date.monthValue, date.dayOfMonth)
            .let { String.format(Locale.US, "%04d/%02d/%02d", it[0], it[1], it[2]) },
    )

    /** The caller's paid ticket, by its transaction id or identifier. */
    private fun paidTicket(call: Call, id: String): Pair<PaymentsApi.Payment, Ticket> {
        val payment = payments.payments.values.firstOrNull {
            it.owner == call.user.phone && id in listOf(it.transaction.id, it.transaction.identifier)
        } ?: fail(404, "not_found", "بلیط پیدا نشد")
        val ticket = tickets[payment.token]?.takeIf { it.pnrs.isNotEmpty() } ?: fail(400, "not_issued", "بلیط هنوز صادر نشده است")
        return payment to ticket
    }

    /**
     * The share of a fare kept by the airline: none when the flight was cancelled or moved by
     * more than two hours; otherwise 10% up to three days before departure, 30% up to a day,
     * 50% up to three hours and 80% after that.
     */
    fun penaltyPercent(reason: String, departs: LocalDateTime): Int {
        if (reason == "FlightCancel" || reason == "ChangesOnScheduleMorethanTwoH") return 0
        val hours = Duration.between(now(), departs).toHours()
        return when {
            hours >= 72 -> 10
            hours >= 24 -> 30
            hours >= 3 -> 50
            else -> 80
        }
    }

    private class Inquiry(val identifier: String = "", val tripType: String = "", val refundReason: String = "")

    /** The ticket and leg of a refund inquiry or request; the flight must not have flown. */
    private fun refundable(call: Call, identifier: String, leg: String, reason: String): Triple<PaymentsApi.Payment, Ticket, Pair<Schedule, LocalDate>> {
        val (payment, ticket) = paidTicket(call, identifier)
        val flight = ticket.legs[leg] ?: fail(400, "invalid_trip", "این بلیط مسیر ${leg} ندارد")
        if (reason !in listOf("PersonalReason", "FlightCancel", "ChangesOnScheduleMorethanTwoH")) fail(400, "invalid_reason", "دلیل استرداد نادرست است")
        if (flight.second.atTime(flight.first.time) <= now()) fail(400, "flight_departed", "این پرواز انجام شده و قابل استرداد نیست")
        return Triple(payment, ticket, flight)
    }

    private fun penalty(call: Call): Any {
        val request = backend.gson.fromJson(call.bodyText, Inquiry::class.java)
        val (_, ticket, flight) = refundable(call, request.identifier, request.tripType, request.refundReason)
        val percent = penaltyPercent(request.refundReason, flight.second.atTime(flight.first.time))
        val rows = ticket.passengers.map { booked ->
            val fare = booked.faresRial.getValue(request.tripType)
            val refunded = request.tripType in booked.refunded
            PenaltyPassengers(
                travelerRefNumber = booked.id,
                penaltyAmount = (fare * percent / 100).toInt(),
                totalPayAmount = fare.toInt(),
                totalAmount = fare.toInt(),
                passengerInfo = PassengerInfo(
                    id = booked.id, firstName = booked.passenger.firstNameFa.orEmpty(), lastName = booked.passenger.lastNameFa.orEmpty(),
                    isRefunded = refunded, persianState = if (refunded) "استرداد شده" else "قابل استرداد",
                ),
            )
        }
        return mapOf(
            "success" to true,
            "data" to mapOf(
                "penaltyPassengers" to rows,
                "totalPenaltyAmount" to rows.filter { it.passengerInfo?.isRefunded == false }.sumOf { it.penaltyAmount },
                "identifier" to request.identifier,
                "flights" to listOf(ticketFlight(flight.first, flight.second)),
            ),
        )
    }

    private class RefundBody(
        val identifier: String = "", val tripType: String = "", val refundType: String = "", val refundReason: String = "",
        val refundPaymentType: String = "", val refundPassengers: List<String> = emptyList(),
    )

    private fun refund(call: Call): Any {
        val request = backend.gson.fromJson(call.bodyText, RefundBody::class.java)
        val (_, ticket, flight) = refundable(call, request.identifier, request.tripType, request.refundReason)
        val expectedType = if (request.refundReason == "PersonalReason") "NormalRefund" else "FullRefund"
        if (request.refundType != expectedType) fail(400, "invalid_refund_type", "نوع استرداد با دلیل آن جور نیست")
        if (request.refundPaymentType !in listOf("Credit", "BankPayment")) fail(400, "invalid_pay_way", "روش بازپرداخت نادرست است")
        if (request.refundPassengers.isEmpty()) fail(400, "no_passengers", "شما باید حداقل یک مسافر انتخاب کنید")
        val chosen = request.refundPassengers.map { id -> ticket.passengers.firstOrNull { it.id == id } ?: fail(400, "invalid_passenger", "مسافر $id در این بلیط نیست") }
        if (chosen.any { request.tripType in it.refunded }) fail(400, "already_refunded", "این مسافر قبلا استرداد شده است")
        val percent = penaltyPercent(request.refundReason, flight.second.atTime(flight.first.time))
        val amount = chosen.sumOf { val fare = it.faresRial.getValue(request.tripType); fare - fare * percent / 100 }
        chosen.forEach { it.refunded += request.tripType }
        ticket.refunds += Refund(request.tripType, chosen.map { it.id }, amount, request.refundPaymentType, request.refundReason)
        if (request.refundPaymentType == "Credit") call.user.walletRial += amount
        return mapOf("success" to true, "info" to "درخواست استرداد ثبت شد")
    }

    /** Adds a passenger to "my information", or replaces the one with the booking's id. */
    fun savePassenger(user: UserRecord, booking: Booking): InformationListResponse {
        val p = booking.passenger ?: fail(400, "invalid_type", "نوع اطلاعات نادرست است")
        if (listOf(p.firstNameFa, p.lastNameFa, p.firstNameEn, p.lastNameEn).any { it.isNullOrBlank() }) fail(400, "invalid_name", "نام مسافر را کامل وارد کنید")
        if (!validNationalId(p.nationalId.orEmpty())) fail(400, "invalid_national_id", "کد ملی نادرست است")
        val saved = information(user).passengers.orEmpty()
        if (booking.id != null && saved.none { it.id == booking.id }) fail(404, "not_found", "مورد پیدا نشد")
        val item = InformationListResponse.PassengerItem(
            InformationListResponse.Passenger(p.firstNameEn, p.lastNameEn, p.firstNameFa, p.lastNameFa, p.gender, p.nationalId, p.birthday),
            id = booking.id ?: "p${saved.size + 1}${user.id}",
            type = InformationListResponse.ItemType.PASSENGER.type,
        )
        val passengers = if (booking.id == null) saved + item else saved.map { if (it.id == item.id) item else it }
        return InformationListResponse(store(user, passengers), success = true)
    }

    private fun information(user: UserRecord): InformationData =
        payments.information[user.phone] ?: InformationData(emptyList(), emptyList(), emptyList(), emptyList(), emptyList())

    private fun store(user: UserRecord, passengers: List<InformationListResponse.PassengerItem>): InformationData =
        information(user).copy(passengers = passengers).also { payments.information[user.phone] = it }

    private fun airport(code: String) = airports.firstOrNull { it.iataCode == code } ?: fail(400, "invalid_airport", "فرودگاه $code پیدا نشد")

    /** A Persian date, year-MM-dd, as a day. */
    private fun persianDate(text: String): LocalDate {
        val parts = text.split('-').map { it.toIntOrNull() }
        if (parts.size != 3 || parts.any { it == null }) fail(400, "invalid_date", "تاریخ نادرست است")
        val (y, m, d) = parts.map { it!! }
        if (m !in 1..12 || d !in 1..31) fail(400, "invalid_date", "تاریخ نادرست است")
        val g = PersianCalendar.toGregorian(y, m, d)
        return LocalDate.of(g[0], g[1], g[2])
    }
}
