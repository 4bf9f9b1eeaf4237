/*
 * Bills of the backend replacement: the utility bill inquiries (water and electricity by bill id,
 * gas by bill id or subscription code) and the phone bill inquiries (mobile by operator, landline;
 * mid-term and final; each bill's `price` in toman, as the rows show it, `priceRial` in rial) over a
 * small seed of current bills, and the bills a user keeps in "my bills" (PUT / DELETE
 * user/myInformation, stored in [PaymentsApi.information], which also answers GET), and the bill
 * cart (batch payment: add, remove, pay all as one transaction). Paying goes through PaymentsApi's
 * transactions (a cart's bills count as paid once it is paid).
 */
package backend

import api.bill.inquiry.ElectricityBillResponse
import api.bill.inquiry.GasBillResponse
import api.bill.inquiry.PhoneBillResponse
import api.bill.inquiry.WaterBillResponse
import api.common.BaseResponse
import app.bill.BillCartRequest
import app.bill.BillCartResponse
import app.bill.BillGas
import app.bill.BillInquiryPhone
import app.bill.BillWater
import app.bill.BillsBatchPayment
import app.inquiry.BillCategory
import app.model.booking.Booking
import app.model.booking.InformationListResponse
import ir.mimelin.android.data.model.api.information.InformationData

class BillsApi(private val backend: Backend) {

    /** A current bill of a utility company; [subscription] is the gas subscription code. */
    class Seed(val billId: String, val paymentId: String, val owner: String, val address: String, val subscription: String = "")

    /** The current bills (ids whose check digits hold, see [PaymentsApi.UtilityBill]). */
    val bills = listOf(
        Seed("123456701218", "8503571", "رضا احمدی", "تهران، خیابان آزادی، پلاک ۱۲"),
        Seed("223344502128", "14203561", "مریم کریمی", "اصفهان، خیابان چهارباغ، پلاک ۷"),
        Seed("334455603337", "6303574", "علی رضایی", "شیراز، بلوار زند، پلاک ۳", subscription = "8800123"),
    )

    /** A phone line's bills of this period: mid-term and final, both under the line's bill id. */
    class PhoneSeed(val phone: String, val operator: String, val billId: String, val midTermPaymentId: String, val finalPaymentId: String)

    val phones = listOf(
        PhoneSeed("09121112233", "MCI", "998877601553", "4003515", "11503590"),
        PhoneSeed("02188776655", "MOKHABERAT", "556677801440", "3103527", "6203514"),
    )

    /** Each user's bill cart (batch payment), by phone, and the bills each cart payment pays, by its token. */
    val carts = mutableMapOf<String, MutableList<BillsBatchPayment.BillsBatchPaymentItem>>()
    val cartPayments = mutableMapOf<String, List<PaymentsApi.UtilityBill>>()

    private val payments get() = backend.module(PaymentsApi::class.java)

    init {
        backend.route("GET", "services/bill/v2/inquiry/water/{billId}") { call ->
            WaterBillResponse(success = true, data = WaterBillResponse.Data(arrayListOf(water(find(BillCategory.WATER, call.path("billId"))))))
        }
        backend.route("GET", "services/bill/v2/inquiry/electricity/{billId}") { call ->
            ElectricityBillResponse(success = true, data = ElectricityBillResponse.Data(arrayListOf(water(find(BillCategory.ELECTRICITY, call.path("billId"))))))
        }
        backend.route("GET", "services/bill/v2/inquiry/gas/{gasId}/{type}") { call ->
            val seed = if (call.path("type") == "customerId") bills.firstOrNull { it.subscription == call.path("gasId") } ?: notFound()
            else find(BillCategory.GAS, call.path("gasId"))
            val bill = PaymentsApi.UtilityBill.of(seed.billId, seed.paymentId)
            GasBillResponse(
                success = true,
                data = GasBillResponse.Data(arrayListOf(BillGas(
                    billId = seed.billId, paymentId = seed.paymentId, price = bill.amountToman.toInt(), priceRial = bill.amountRial.toInt(),
                    ownerName = seed.owner, subscriptionNumber = seed.subscription, type = bill.category.faName,
                    typeId = bill.category.typeId, address = seed.address, payed = paid(bill),
                ))),
            )
        }
        backend.route("GET", "services/bills/inquiry/phone/{operator}/{phone}") { call ->
            phoneBills(phones.firstOrNull { it.phone == call.path("phone") && it.operator == call.path("operator") })
        }
        backend.route("GET", "services/bill/v2/inquiry/phone/{phone}") { call ->
            phoneBills(phones.firstOrNull { it.phone == call.path("phone") && it.operator == "MOKHABERAT" })
        }
        backend.route("GET", "billCart") { call -> cartOf(call.user) }
        backend.route("PUT", "billCart") { call ->
            val request = call.body(BillCartRequest::class.java)
            val number = request.billId ?: fail(400, "invalid_id", "شناسه وارد شده صحیح نیست")
            val bill = bills.firstOrNull { it.billId == number }?.let { PaymentsApi.UtilityBill.of(it.billId, it.paymentId) }
                ?: phones.firstOrNull { it.phone == number }?.let { PaymentsApi.UtilityBill.of(it.billId, it.finalPaymentId) }
                ?: notFound()
            if (paid(bill)) fail(400, "bill_paid", "این قبض قبلا پرداخت شده است")
            val cart = cartOf(call.user).items!!
            if (cart.any { it.billId == bill.billId }) fail(400, "already_added", "این قبض در پرداخت گروهی هست")
            carts.getValue(call.user.phone) += BillsBatchPayment.BillsBatchPaymentItem(
                request.id ?: bill.billId, request.type ?: bill.category.value, bill.billId, bill.paymentId, request.title, bill.amountRial,
            )
            BillCartResponse(success = true)
        }
        backend.route("DELETE", "billCart") { call ->
            val billId = call.body(BillCartRequest::class.java).billId
            if (cartOf(call.user).items!!.none { it.billId == billId }) fail(404, "not_found", "این قبض در پرداخت گروهی نیست")
            carts.getValue(call.user.phone).removeAll { it.billId == billId }
            BaseResponse(success = true)
        }
        // Paying the cart: one transaction for the sum of its unpaid bills.
        backend.route("GET", "transaction/bill/cart/{cartName}") { call ->
            val cart = cartOf(call.user)
            val items = cart.items.orEmpty()
            if (cart.cartName != call.path("cartName") || items.isEmpty()) fail(400, "empty_cart", "پرداخت گروهی خالی است")
            val answer = payments.create(call, "billCart", "پرداخت گروهی قبض", items.sumOf { it.amount ?: 0 }, null)
            cartPayments[answer.data!!.token!!] = items.map { PaymentsApi.UtilityBill.of(it.billId!!, it.paymentId!!) }
            answer
        }
        backend.route("PUT", "user/myInformation") { call ->
            val booking = call.body(Booking::class.java)
            // Cars, plates, vehicle cards and licences are the police module's.
            if (booking.type == InformationListResponse.ItemType.CAR.type) backend.module(PoliceApi::class.java).save(call.user, booking)
            // Saved passengers are kept by the flights module.
            else if (booking.type == InformationListResponse.ItemType.PASSENGER.type) backend.module(FlightsApi::class.java).savePassenger(call.user, booking)
            else save(call.user, booking)
        }
        backend.route("DELETE", "user/myInformation") { call ->
            // An item of any kind (the information screen deletes numbers, cars, addresses, ... too).
            val id = call.field("id") ?: fail(400, "invalid_id", "شناسه نادرست است")
            val saved = information(call.user)
            val left = saved.copy(
                numbers = saved.numbers?.filter { it.id != id }, cars = saved.cars?.filter { it.id != id }, bills = saved.bills?.filter { it.id != id },
                addresses = saved.addresses?.filter { it.id != id }, passengers = saved.passengers?.filter { it.id != id },
            )
            if (left == saved) fail(404, "not_found", "مورد پیدا نشد")
            payments.information[call.user.phone] = left
            InformationListResponse(left, success = true)
        }
    }

    /** The seed bill of [category] with [billId]; 404 for an id that no bill of that kind has. */
    private fun find(category: BillCategory, billId: String): Seed = bills.firstOrNull {
        it.billId == billId && PaymentsApi.UtilityBill.of(it.billId, it.paymentId).category.typeId == category.typeId
    } ?: notFound()

    private fun notFound(): Nothing = fail(404, "bill_not_found", "قبضی با این شناسه پیدا نشد")

    private fun water(seed: Seed): BillWater {
        val bill = PaymentsApi.UtilityBill.of(seed.billId, seed.paymentId)
        return BillWater(
            billId = seed.billId, paymentId = seed.paymentId, price = bill.amountToman.toInt(), priceRial = bill.amountRial.toInt(),
            ownerName = seed.owner, address = seed.address, type = bill.category.faName, typeId = bill.category.typeId,
            payed = paid(bill),
        )
    }

    private fun phoneBills(seed: PhoneSeed?): PhoneBillResponse {
        seed ?: notFound()
        val bills = listOf("میان دوره" to seed.midTermPaymentId, "پایان دوره" to seed.finalPaymentId).map { (term, paymentId) ->
            val bill = PaymentsApi.UtilityBill.of(seed.billId, paymentId)
            BillInquiryPhone(
                billId = seed.billId, paymentId = paymentId, price = bill.amountToman.toInt(), priceRial = bill.amountRial.toInt(),
                type = bill.category.value, typeId = bill.category.typeId, persianDescription = "قبض $term ${seed.phone}",
                payed = paid(bill),
            )
        }
        return PhoneBillResponse(success = true, data = PhoneBillResponse.Data(ArrayList(bills)))
    }

    /** Paid alone (bill id and payment id) or in a cart that was paid. */
    fun paid(bill: PaymentsApi.UtilityBill) = payments.isPaid(bill) || cartPayments.any { (token, paidBills) ->
        payments.payments[token]?.transaction?.state?.key == PaymentsApi.SUCCESSFUL &&
            paidBills.any { it.billId == bill.billId && it.paymentId == bill.paymentId }
    }

    /** The user's cart without the bills paid meanwhile. */
    private fun cartOf(user: UserRecord): BillsBatchPayment {
        val cart = carts.getOrPut(user.phone) { mutableListOf() }
        cart.removeAll { paid(PaymentsApi.UtilityBill.of(it.billId!!, it.paymentId!!)) }
        return BillsBatchPayment(success = true, cartName = "cart${user.id}", items = ArrayList(cart))
    }

    /** Adds a bill to "my bills", or replaces the one with the booking's id. */
    private fun save(user: UserRecord, booking: Booking): InformationListResponse {
        val bill = booking.bill
        if (booking.type != InformationListResponse.ItemType.BILL.type || bill == null) fail(400, "invalid_type", "نوع اطلاعات نادرست است")
        if (bill.title.isNullOrBlank()) fail(400, "invalid_title", "عنوان را وارد کنید")
        val number = when (bill.type) {
            BillCategory.MOBILE.value, BillCategory.LANDLINE.value -> bill.phoneNumber
            BillCategory.GASSUBSCRIPTIONCODE.value -> bill.subscriptionCode
            BillCategory.WATER.value, BillCategory.ELECTRICITY.value, BillCategory.GASBILLID.value -> bill.billId
            else -> fail(400, "invalid_bill_type", "نوع قبض نادرست است")
        }
        if (number.isNullOrBlank() || !number.all { it.isDigit() }) fail(400, "invalid_id", "شناسه وارد شده صحیح نیست")
        val saved = information(user).bills.orEmpty()
        if (booking.id != null && saved.none { it.id == booking.id }) fail(404, "not_found", "مورد پیدا نشد")
        val item = InformationListResponse.BillItem(
            bill = InformationListResponse.Bill(bill.phoneNumber, bill.provider, bill.type, bill.title, bill.billId, bill.subscriptionCode),
            id = booking.id ?: "b${++lastId}",
            type = booking.type,
            title = bill.title,
        )
        val bills = if (booking.id == null) saved + item else saved.map { if (it.id == item.id) item else it }
        return InformationListResponse(store(user, bills), success = true)
    }

    private var lastId = 0

    private fun information(user: UserRecord): InformationData =
        payments.information[user.phone] ?: InformationData(emptyList(), emptyList(), emptyList(), emptyList(), emptyList())

    private fun store(user: UserRecord, bills: List<InformationListResponse.BillItem>): InformationData =
        information(user).copy(bills = bills).also { payments.information[user.phone] = it }
}
