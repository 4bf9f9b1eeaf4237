/*
 * Police inquiries of the backend replacement: the traffic police's records (vehicles by plate
 * with their fines and freeway tolls, driving licences with their negative points) and the paid
 * inquiries over them. An inquiry (POST transaction/inquiry/police) is checked against the records
 * and becomes a PaymentsApi transaction; once it is paid its answer is read from the records and
 * kept, and the user's past inquiries list it. A fine is paid as a bill (its bill id and payment id,
 * type 9), alone or through the inquiry's total bill. The user's saved cars, plates, vehicle cards
 * and licences are kept in PaymentsApi's store of the user's information (BillsApi hands the
 * car items of PUT / DELETE user/myInformation to [save] and [delete]).
 */
package backend

import app.model.booking.Booking
import app.model.booking.InformationListResponse
import inquiry2.InquiryDetailsResponse
import inquiry2.ItemInfo
import inquiry2.TransactionInfo
import ir.mimelin.android.data.model.api.information.CarItem
import ir.mimelin.android.data.model.api.information.InformationData
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.data.model.api.transaction.Transaction.Inquiry.InquiryType
import okhttp3.mockwebserver.MockResponse

class PoliceApi(private val backend: Backend) {

    /** A traffic fine; it is paid as the bill [billId] / [paymentId] (amount in thousands of rial). */
    class Fine(val serial: String, val city: String, val location: String, val type: String, val dateTime: String, val amountRial: Long) {
        val billId = billId(serial)
        val paymentId = paymentId(billId, amountRial)
    }

    /** A pass on a freeway not yet paid. */
    class Toll(val freeway: String, val gate: String, val dateTime: String, val amountRial: Long)

    /** A vehicle by its plate as the app sends it (car "12ب34511", motorcycle "12345678"). */
    class Vehicle(val plate: String, val ownerNationalId: String, val fines: List<Fine>, val tolls: List<Toll> = emptyList(), val complaint: String? = null)

    /** A driving licence and its negative points (30 or more: not allowed to drive). */
    class Licence(
        val nationalId: String, val firstName: String, val lastName: String, val number: String, val type: String,
        val issued: String, val validityYears: Int, val points: Int,
    ) {
        val allowedToDrive get() = points < 30
    }

    val vehicles = listOf(
        Vehicle(
            "12ب34511", "0012345678",
            listOf(
                Fine("8451203", "تهران", "بزرگراه همت", "عبور از چراغ قرمز", "1403/05/12 10:24", 1_000_000),
                Fine("8451877", "تهران", "خیابان ولیعصر", "توقف ممنوع", "1403/06/02 18:05", 500_000),
            ),
            listOf(
                Toll("آزادراه تهران-قم", "عوارضی قم", "1403/06/10 08:12", 180_000),
                Toll("آزادراه تهران-قم", "عوارضی قم", "1403/06/12 19:40", 180_000),
                Toll("آزادراه تهران-شمال", "عوارضی کرج", "1403/06/15 11:02", 250_000),
            ),
        ),
        Vehicle("45د67822", "0023456789", emptyList(), complaint = "شکایت ثبت شده"),
        Vehicle("12345678", "0012345678", listOf(Fine("9120034", "اصفهان", "خیابان چهارباغ", "حرکت در پیاده رو", "1403/04/28 16:30", 300_000))),
    )

    val licences = listOf(
        Licence("0012345678", "رضا", "احمدی", "9876543210", "پایه یکم", "1398/04/20", 10, 12),
        Licence("0023456789", "مریم", "کریمی", "1122334455", "پایه سوم", "1401/09/02", 10, 32),
    )

    /** A paid-for inquiry; [answer] is read from the records once it is paid. */
    class Inquiry(val id: String, val owner: String, val token: String, val type: InquiryType, val subject: String, val feeRial: Long) {
        var answer: Transaction.Inquiry? = null
        var dateTime: String? = null
    }

    val inquiries = mutableListOf<Inquiry>()

    /** The fines each issued total bill pays, by its bill id and payment id. */
    private val totals = mutableMapOf<Pair<String, String>, List<Fine>>()

    private val payments get() = backend.module(PaymentsApi::class.java)

    init {
        backend.route("POST", "transaction/inquiry/police") { call -> inquire(call) }
        backend.route("POST", "services/rahvar/getNajiTransactionReports") { call ->
            val mine = answered(call.user).map {
                val answer = it.answer!!
                TransactionInfo.TransactionDetail(
                    inquiryId = it.id, type = it.type.type, title = "${titles.getValue(it.type)} ${it.subject}", dateTime = it.dateTime,
                    amount = answer.amount?.toString(), allowedToDrive = answer.allowedToDrive?.let(::driving),
                )
            }
            TransactionInfo(success = true, data = TransactionInfo.Data(ArrayList(mine)))
        }
        backend.route("POST", "services/rahvar/getNajiTransactionReportsDetail") { call ->
            val id = call.json().asJsonObject.get("inquiryId")?.asString
            val inquiry = answered(call.user).firstOrNull { it.id == id } ?: fail(404, "not_found", "استعلام پیدا نشد")
            InquiryDetailsResponse(details(call, inquiry), success = true)
        }
        backend.route("POST", "services/rahvar/freewayTollBill") { call ->
            val plate = call.json().asJsonObject.get("plateNumber")?.asString.orEmpty()
            if (!carPlate.matches(plate)) fail(400, "invalid_plate", "پلاک نادرست است")
            val tolls = vehicles.firstOrNull { it.plate == plate }?.tolls.orEmpty()
            val items = tolls.groupBy { it.freeway }.map { (freeway, passes) ->
                ItemInfo.Item(freeway, ArrayList(passes.map { ItemInfo.ItemDetail(it.gate, it.amountRial, it.dateTime) }))
            }
            ItemInfo(success = true, tollItem = ItemInfo.TollItem(tolls.sumOf { it.amountRial }, ArrayList(items)))
        }
        // A fine's record page (its photo and the officer's report), opened from its details.
        backend.route("GET", "police/record/{serial}") { call ->
            val fine = vehicles.flatMap { it.fines }.firstOrNull { it.serial == call.path("serial") } ?: fail(404, "not_found", "تخلف پیدا نشد")
            MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8")
                .setBody("سابقه تخلف ${fine.serial}: ${fine.type}، ${fine.location}، ${fine.dateTime}")
        }
        payments.onPaid += { payment ->
            inquiries.firstOrNull { it.token == payment.token }?.let { inquiry ->
                inquiry.answer = answer(inquiry)
                inquiry.dateTime = payment.transaction.issuedAt
                payment.transaction.info = Transaction.Info(inquiry = inquiry.answer)
            }
        }
    }

    /** Checks the inquiry against the records and creates its transaction, waiting for payment. */
    private fun inquire(call: Call): Any {
        val body = call.json().asJsonObject
        fun field(name: String) = body.get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        val type = InquiryType.entries.firstOrNull { it.type == field("inquiryType") } ?: fail(400, "invalid_type", "نوع استعلام نادرست است")
        val nationalId = field("nationalId")
        if (nationalId.length != 10 || !nationalId.all { it.isDigit() }) fail(400, "invalid_national_id", "کد ملی نادرست است")
        if (!Regex("09\\d{9}").matches(field("phone"))) fail(400, "invalid_phone", "شماره همراه نادرست است")
        val subject = when (type) {
            InquiryType.CarFinesInquiryWithDetails, InquiryType.CarFinesInquiryWithoutDetails,
            InquiryType.MotorFinesInquiryWithDetails, InquiryType.MotorFinesInquiryWithoutDetails -> {
                val plate = field("plateNumber")
                val motor = type == InquiryType.MotorFinesInquiryWithDetails || type == InquiryType.MotorFinesInquiryWithoutDetails
                if (!(if (motor) motorPlate else carPlate).matches(plate)) fail(400, "invalid_plate", "پلاک نادرست است")
                val vehicle = vehicles.firstOrNull { it.plate == plate } ?: fail(404, "vehicle_not_found", "وسیله نقلیه ای با این پلاک پیدا نشد")
                if (vehicle.ownerNationalId != nationalId) fail(400, "not_owner", "کد ملی با مالک پلاک مطابقت ندارد")
                plate
            }
            InquiryType.LicenseStatus -> {
                if (licences.none { it.nationalId == nationalId }) fail(404, "licence_not_found", "گواهینامه ای با این کد ملی پیدا نشد")
                nationalId
            }
            InquiryType.NegativeScore -> {
                val number = field("licenseNumber")
                licences.firstOrNull { it.number == number && it.nationalId == nationalId }
                    ?: fail(404, "licence_not_found", "گواهینامه ای با این مشخصات پیدا نشد")
                number
            }
        }
        val fee = fees.getValue(type)
        val info = Transaction.Info(inquiry = Transaction.Inquiry(type = type.type, plateNumber = subject.takeIf { type.name.contains("Fines") }))
        val answer = payments.create(call, "inquiry", titles.getValue(type), fee, info)
        inquiries += Inquiry("Q${inquiries.size + 1}${call.user.id}", call.user.phone, answer.data!!.token!!, type, subject, fee)
        return answer
    }

    /** The inquiry's answer from the records as they are now (a fines inquiry lists the unpaid fines). */
    private fun answer(inquiry: Inquiry): Transaction.Inquiry = when (inquiry.type) {
        InquiryType.LicenseStatus -> Transaction.Inquiry(
            type = inquiry.type.type,
            licenses = ArrayList(licences.filter { it.nationalId == inquiry.subject }.map {
                Transaction.Inquiry.License(it.firstName, it.lastName, it.nationalId, it.number, it.type, status(it), it.issued, "${it.validityYears}")
            }),
        )
        InquiryType.NegativeScore -> licences.first { it.number == inquiry.subject }.let {
            Transaction.Inquiry(type = inquiry.type.type, licenseNumber = it.number, point = "${it.points}", allowedToDrive = it.allowedToDrive)
        }
        else -> {
            val vehicle = vehicles.first { it.plate == inquiry.subject }
            val unpaid = vehicle.fines.filterNot(::paid)
            val total = unpaid.sumOf { it.amountRial }
            // The total bill pays every fine listed; it is issued only when there is something to pay.
            val billId = billId(inquiry.subject.filter { it.isDigit() }).takeIf { total > 0 }
            val paymentId = billId?.let { paymentId(it, total) }
            if (billId != null && paymentId != null) totals[billId to paymentId] = unpaid
            val detailed = inquiry.type == InquiryType.CarFinesInquiryWithDetails || inquiry.type == InquiryType.MotorFinesInquiryWithDetails
            Transaction.Inquiry(
                type = inquiry.type.type, plateNumber = vehicle.plate, amount = total.toInt(), totalAmount = total.toInt(),
                billId = billId, paymentId = paymentId, uniqueId = inquiry.id,
                complaintCode = if (vehicle.complaint != null) "1" else "0", complaintStatus = vehicle.complaint ?: "بدون شکایت",
                details = if (detailed) ArrayList(unpaid.map {
                    Transaction.Inquiry.FineDetail(it.city, it.location, it.type, it.serial, it.dateTime, it.amountRial.toInt(), it.billId, it.paymentId, inquiry.id)
                }) else null,
            )
        }
    }

    /** A past inquiry as its details screen reads it, with each fine's payment as it is now. */
    private fun details(call: Call, inquiry: Inquiry): InquiryDetailsResponse.InquiryData {
        val answer = inquiry.answer!!
        val fines = vehicles.flatMap { it.fines }
        fun info(vararg rows: Pair<String, String?>) = ArrayList(rows.map { (key, value) -> Transaction.ExtraInfo(key, value.orEmpty()) })
        val record = call.request.requestUrl!!.newBuilder().query(null)
        val details = answer.details?.map { fine ->
            InquiryDetailsResponse.DetailsItem(
                dateTime = fine.dateTime, amount = fine.amount, paymentID = fine.paymentId, billID = fine.billId, location = fine.location,
                payed = fines.first { it.serial == fine.serialNumber }.let(::paid),
                extraInfo = info(
                    "شهر" to fine.city, "شرح تخلف" to fine.type, "سریال" to fine.serialNumber,
                    RECORD_DETAILS to record.encodedPath("/api/police/record/${fine.serialNumber}").build().toString(),
                ),
            )
        }
        val payed = answer.billId?.let { totalPaid(it, answer.paymentId!!) }
        val licences = answer.licenses?.map {
            InquiryDetailsResponse.LicensesItem(
                it.dateTime, it.firstName, it.lastName, it.number, it.validityPeriodInYears, it.nationalId, it.type, status = it.status,
                extraInfo = info("کد ملی" to it.nationalId, "نوع گواهینامه" to it.type, "وضعیت" to it.status),
            )
        }
        return InquiryDetailsResponse.InquiryData(
            dateTime = inquiry.dateTime, amount = inquiry.feeRial.toInt(), inquiryType = inquiry.type.type, type = inquiry.type.type,
            typeShowName = titles.getValue(inquiry.type), status = PaymentsApi.SUCCESSFUL, statusShowName = "موفق",
            transactions = InquiryDetailsResponse.Transactions(InquiryDetailsResponse.Info(InquiryDetailsResponse.Inquiry(
                payed = payed, inquiryType = inquiry.type.type, rule = answer.licenseNumber, allowedToDrive = answer.allowedToDrive?.let(::driving),
                licenseNumber = answer.licenseNumber, point = answer.point, licenses = licences, details = details,
                plateNumber = answer.plateNumber, amount = answer.amount, complaintCode = answer.complaintCode,
                complaintStatus = answer.complaintStatus, paymentID = answer.paymentId, billID = answer.billId,
                extraInfo = when {
                    answer.point != null -> info("مقدار نمره منفی" to answer.point, "وضعیت" to driving(answer.allowedToDrive == true))
                    answer.plateNumber != null -> info("پلاک" to answer.plateNumber, "وضعیت شکایت" to answer.complaintStatus, "کد شکایت" to answer.complaintCode)
                    else -> null
                },
            ))),
        )
    }

    private fun answered(user: UserRecord) = inquiries.filter { it.owner == user.phone && it.answer != null }.reversed()

    /** Paid alone (its own bill) or through a total bill that listed it. */
    fun paid(fine: Fine) = payments.isPaid(PaymentsApi.UtilityBill.of(fine.billId, fine.paymentId)) ||
        totals.any { (bill, listed) -> fine in listed && totalPaid(bill.first, bill.second) }

    private fun totalPaid(billId: String, paymentId: String) = payments.isPaid(PaymentsApi.UtilityBill.of(billId, paymentId))

    private fun status(licence: Licence) = if (licence.allowedToDrive) "فعال" else "توقیف"

    private fun driving(allowed: Boolean) = if (allowed) "مجاز" else "غیر مجاز"

    /** Adds a car, plate, vehicle card or licence to the user's information, or edits the one with the booking's id. */
    fun save(user: UserRecord, booking: Booking): InformationListResponse {
        val car = booking.car ?: fail(400, "invalid_type", "نوع اطلاعات نادرست است")
        if (car.title.isNullOrBlank()) fail(400, "invalid_title", "عنوان را وارد کنید")
        fun digits(text: String?, length: IntRange) = text != null && text.length in length && text.all { it.isDigit() }
        val valid = when (car.type) {
            InformationListResponse.DocumentType.CARPLATENUMBER.type -> car.carPlateNumber?.let {
                carPlate.matches("${it.left}${it.alphabet}${it.mid}${it.right}")
            } == true
            InformationListResponse.DocumentType.MOTORPLATENUMBER.type -> car.motorPlateNumber?.let { motorPlate.matches("${it.left}${it.right}") } == true
            InformationListResponse.DocumentType.VEHICLE.type -> digits(car.carCardNumber, 1..10) && car.vinNumber?.length in 1..17
            InformationListResponse.DocumentType.DRIVINGLICENCE.type -> digits(car.licenseNumber, 1..10)
            else -> fail(400, "invalid_type", "نوع اطلاعات نادرست است")
        }
        if (!valid) fail(400, "invalid_number", "شماره وارد شده صحیح نیست")
        val saved = information(user).cars.orEmpty()
        if (booking.id != null && saved.none { it.id == booking.id }) fail(404, "not_found", "مورد پیدا نشد")
        val item = CarItem(
            InformationListResponse.Car(car.carCardNumber, car.vinNumber, car.type, car.licenseNumber, car.carPlateNumber, car.motorPlateNumber),
            id = booking.id ?: "c${++lastId}", type = booking.type, title = car.title,
        )
        return InformationListResponse(store(user, if (booking.id == null) saved + item else saved.map { if (it.id == item.id) item else it }), success = true)
    }

    /** Removes the saved car item [id]; null when the user has no car item of that id. */
    private var lastId = 0

    private fun information(user: UserRecord): InformationData = payments.information[user.phone] ?: InformationData(emptyList(), emptyList(), emptyList(), emptyList(), emptyList())

    private fun store(user: UserRecord, cars: List<CarItem>): InformationData =
        information(user).copy(cars = cars).also { payments.information[user.phone] = it }

    companion object {
        /** The title of a fine's details row that links to its record page (the app's label for it). */
        const val RECORD_DETAILS = "View record details"

        val carPlate = Regex("\\d{2}\\D\\d{3}\\d{2}")
        val motorPlate = Regex("\\d{3}\\d{5}")

        val titles = mapOf(
            InquiryType.NegativeScore to "استعلام نمره منفی",
            InquiryType.LicenseStatus to "استعلام وضعیت گواهینامه",
            InquiryType.CarFinesInquiryWithDetails to "استعلام خلافی خودرو با جزئیات",
            InquiryType.CarFinesInquiryWithoutDetails to "استعلام خلافی خودرو",
            InquiryType.MotorFinesInquiryWithDetails to "استعلام خلافی موتور با جزئیات",
            InquiryType.MotorFinesInquiryWithoutDetails to "استعلام خلافی موتور",
        )

        /** Each inquiry's fee in rial. */
        val fees = mapOf(
            InquiryType.NegativeScore to 30_000L,
            InquiryType.LicenseStatus to 30_000L,
            InquiryType.CarFinesInquiryWithDetails to 50_000L,
            InquiryType.CarFinesInquiryWithoutDetails to 20_000L,
            InquiryType.MotorFinesInquiryWithDetails to 50_000L,
            InquiryType.MotorFinesInquiryWithoutDetails to 20_000L,
        )

        /** A fine bill id: [base], the bill type 9 (traffic fines) and the check digit. */
        fun billId(base: String) = (base + "9").let { it + PaymentsApi.UtilityBill.checkDigit(it) }

        /** The payment id of [amountRial] for [billId]: thousands of rial, year 3, period 01, two check digits. */
        fun paymentId(billId: String, amountRial: Long): String {
            val head = "${amountRial / 1000}301"
            val first = head + PaymentsApi.UtilityBill.checkDigit(head)
            return first + PaymentsApi.UtilityBill.checkDigit(billId + first)
        }
    }
}
