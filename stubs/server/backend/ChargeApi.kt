/*
 * Phone charge and internet packages of the backend replacement: the operators' top-up plans
 * (charge types and their prices), the internet packages of each operator and SIM type, and the
 * transactions that buy them (a direct top-up of a number, a charge PIN, a package). The request
 * is checked against the plans and the packages; the transaction is made and paid through
 * [PaymentsApi] (bank gateway stand-in or wallet credit). A paid charge PIN gets its code then.
 */
package backend

import api.bill.BillInfo2
import app.inquiry.MobileOperator
import bill.PlansResponse
import ir.mimelin.android.data.model.api.transaction.Transaction
import java.security.SecureRandom

class ChargeApi(private val backend: Backend) {

    /** A charge type of an operator: the fixed prices it is sold at (rial), and whether another amount may be typed. */
    class Plan(val type: String, val title: String, val pricesRial: List<Long>, val anyAmount: Boolean)

    /** The top-up plans of each operator, by operator value. */
    val plans = mutableMapOf(
        "MCI" to listOf(
            Plan("normal", "عادی", listOf(100_000, 200_000, 500_000, 1_000_000), anyAmount = true),
            Plan("amazing", "شگفت‌انگیز", listOf(200_000, 500_000), anyAmount = false),
        ),
        "IRANCELL" to listOf(
            Plan("normal", "عادی", listOf(100_000, 200_000, 500_000), anyAmount = true),
            Plan("amazing", "شگفت‌انگیز", listOf(500_000, 1_000_000), anyAmount = false),
        ),
        "RIGHTEL" to listOf(Plan("normal", "عادی", listOf(100_000, 200_000), anyAmount = true)),
    )

    /** The internet packages by operator and SIM type, each as categories of packages. */
    val packages = mutableMapOf(
        "MCI" to mapOf(
            "prepaid" to listOf(
                category("روزانه", "mci-d1" to ("۱ گیگ یک روزه" to 90_000L), "mci-d3" to ("۳ گیگ سه روزه" to 180_000L)),
                category("ماهانه", "mci-m10" to ("۱۰ گیگ یک ماهه" to 750_000L)),
            ),
            "postpaid" to listOf(category("ماهانه", "mci-p20" to ("۲۰ گیگ یک ماهه دائمی" to 1_200_000L))),
        ),
        "IRANCELL" to mapOf(
            "prepaid" to listOf(
                category("هفتگی", "mtn-w5" to ("۵ گیگ هفتگی" to 350_000L)),
                category("ماهانه", "mtn-m15" to ("۱۵ گیگ ماهانه" to 990_000L)),
            ),
        ),
    )

    private val payments get() = backend.module(PaymentsApi::class.java)
    private val random = SecureRandom()

    init {
        backend.route("GET", "services/mobile/topUp") {
            PlansResponse(
                success = true,
                data = PlansResponse.Data(PlansResponse.Plans(plans.map { (operator, list) ->
                    PlansResponse.OperatorPlans(operator, list.map { PlansResponse.PlanItem(it.title, it.type, it.pricesRial.map(Long::toString)) })
                })),
            )
        }
        backend.route("POST", "transaction/mobile/topup") { call -> topUp(call) }
        backend.route("GET", "services/mobile/internet/{provider}/{sim_type}/{phone}") { call ->
            mobile(call.path("phone"))
            BillInfo2(success = true, data = ArrayList(packagesOf(call.path("provider"), call.path("sim_type"))))
        }
        backend.route("POST", "transaction/mobile/internet") { call -> buyPackage(call) }
        // A charge PIN is issued once its payment succeeds.
        payments.onPaid += { payment ->
            val transaction = payment.transaction
            val topUp = transaction.info?.topUp
            if (transaction.isTopUp && topUp != null && !topUp.isDirect) {
                val pin = (1..16).joinToString("") { "${random.nextInt(10)}" }
                transaction.info = transaction.info!!.copy(topUp = topUp.copy(pin = pin))
            }
        }
    }

    private fun topUp(call: Call): Any {
        val direct = call.field("direct") == "true"
        val phone = call.field("mobile")
        if (direct) mobile(phone)
        val operator = call.field("operator").orEmpty()
        val plan = plans[operator] ?: fail(400, "invalid_operator", "اپراتور را انتخاب کنید")
        val transferred = call.field("transferredTo")
        if (transferred != null && transferred != operator) fail(400, "invalid_operator", "اپراتور ترابرد با اپراتور انتخاب‌شده یکی نیست")
        // A number charges on its own operator, unless it was moved to another one.
        val own = MobileOperator.fromNumber(phone)
        if (direct && transferred == null && own != null && own.value != operator) {
            fail(400, "invalid_operator", "این شماره متعلق به ${own.persianName} است")
        }
        // A charge code names no type: codes are sold at the prices of the operator's first plan.
        val type = (if (direct || call.field("type") != null) plan.firstOrNull { it.type == call.field("type") } else plan.first())
            ?: fail(400, "invalid_type", "نوع شارژ نامعتبر است")
        val price = call.field("priceRial")?.toLongOrNull() ?: 0
        val allowed = price in type.pricesRial ||
            (type.anyAmount && direct && price in type.pricesRial.min()..MAX_TOP_UP_RIAL && price % 10_000 == 0L)
        if (!allowed) fail(400, "invalid_amount", "مبلغ شارژ مجاز نیست")
        val name = MobileOperator.fromName(operator)!!.persianName
        val title = if (direct) "شارژ مستقیم $name" else "کد شارژ $name"
        val info = Transaction.TopUp(isDirect = direct, type = type.type, simcardNumber = phone, operator = operator)
        return payments.create(call, "topUp", title, price, Transaction.Info(topUp = info))
    }

    private fun buyPackage(call: Call): Any {
        val phone = mobile(call.field("mobile"))
        val operator = call.field("operator").orEmpty()
        val simType = call.field("simType") ?: MobileOperator.SimType.PREPAID.value
        val item = packagesOf(operator, simType).flatMap { it.items }.firstOrNull { it.id == call.field("packageId") }
            ?: fail(400, "invalid_package", "بسته پیدا نشد")
        // The package's own price is charged, whatever the app sent.
        val info = Transaction.MobilePackage(name = item.name, phone = phone, packageId = item.id, operator = operator, simType = simType)
        return payments.create(call, "mobileInternetPackage", "بسته اینترنت ${item.name}", item.price, Transaction.Info(mobilePackage = info))
    }

    private fun packagesOf(operator: String, simType: String): List<BillInfo2.NumberedDetail> {
        val byType = packages[operator] ?: fail(400, "invalid_operator", "اپراتور را انتخاب کنید")
        if (MobileOperator.SimType.entries.none { it.value == simType }) fail(400, "invalid_sim_type", "نوع سیم‌کارت نامعتبر است")
        return byType[simType].orEmpty()
    }

    /** [number] when it is a mobile number, else a 400. */
    private fun mobile(number: String?): String =
        number?.takeIf { Regex("09\\d{9}").matches(it) } ?: fail(400, "invalid_phone", "شماره موبایل نامعتبر است")

    private fun category(title: String, vararg items: Pair<String, Pair<String, Long>>) = BillInfo2.NumberedDetail(
        title,
        ArrayList(items.map { (id, item) -> BillInfo2.BillDetail(id, item.first, "$title، ${item.first}", item.second) }),
    )

    companion object {
        /** The most one direct top-up may be (rial). */
        const val MAX_TOP_UP_RIAL = 2_000_000L
    }
}
