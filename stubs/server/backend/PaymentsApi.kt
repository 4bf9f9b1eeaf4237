/*
 * Payments of the backend replacement: the transactions a user creates (wallet top-up, utility
 * bill by bill id and payment id), the bill-id inquiry, payment from wallet credit (checked and
 * taken from the user's balance), the transaction as the result screen reads it, the user's info
 * with the wallet balance, the user's shortcuts (transactions kept as "always" items) and saved
 * information, and plain stand-ins for the bank gateways (the web gateway page and the MPL token / Parsian check). A
 * gateway payment stays unpaid unless a test calls [payAtGateway].
 */
package backend

import api.bill.BillPaymentHelper
import api.common.UserInfoResponse
import api.mpl.MplTokenResponse
import api.response.PaymentUrlResponse
import api.response.TransactionResponse
import api.user.ShortcutsResponse
import app.inquiry.BillCategory
import app.model.booking.InformationListResponse
import ir.mimelin.android.data.model.api.information.InformationData
import ir.mimelin.android.data.model.api.transaction.Transaction
import okhttp3.mockwebserver.MockResponse

class PaymentsApi(private val backend: Backend) {

    /** A created transaction; [token] names its gateway payment. */
    class Payment(val owner: String, val token: String, val transaction: Transaction) {
        val priceRial: Long get() = transaction.priceRial.toLong()
        val isOpen: Boolean get() = transaction.state?.key == WAITING

        /** Paid from the wallet credit (not at a gateway); deleted from the user's history. */
        var fromWallet = false
        var hidden = false
    }

    /** Every payment by its token, in the order they were made. */
    val payments = linkedMapOf<String, Payment>()

    /** The transactions each user kept as shortcuts ("always" items), by phone. */
    val shortcuts = mutableMapOf<String, MutableList<Transaction>>()

    /** Each user's "my information" (saved numbers, cars, bills, addresses, passengers), by phone. */
    val information = mutableMapOf<String, InformationData>()

    /** What other areas add to the user info they keep (e.g. income and refer ids). */
    val userInfoExtras = mutableListOf<(UserRecord, account.User) -> Unit>()

    /** What other areas do once a payment of theirs succeeds (e.g. issue a charge PIN). */
    val onPaid = mutableListOf<(Payment) -> Unit>()

    init {
        backend.route("GET", "user/info") { call -> userInfo(call.user) }
        backend.route("POST", "transaction/credit/add") { call ->
            val toman = call.field("amountToman")?.toLongOrNull()?.takeIf { it > 0 }
                ?: fail(400, "invalid_amount", "مبلغ را وارد کنید")
            create(call, "addCredit", "افزایش اعتبار کیف پول", toman * 10, null)
        }
        backend.route("GET", "services/bill/inquiry/{billid}/{paymentid}") { call ->
            val bill = UtilityBill.of(call.path("billid"), call.path("paymentid"))
            BillPaymentHelper(success = true, data = BillPaymentHelper.Data(bill.info(isPaid(bill))))
        }
        backend.route("POST", "transaction/bill/utility") { call ->
            val bill = UtilityBill.of(call.field("billid").orEmpty(), call.field("paymentid").orEmpty())
            if (isPaid(bill)) fail(400, "bill_paid", "این قبض قبلا پرداخت شده است")
            create(call, "bill", "قبض ${bill.category.faName}", bill.amountRial, Transaction.Info(bill = bill.transactionBill(call.field("phone"))))
        }
        backend.route("POST", "pay/credit") { call -> payFromWallet(call) }
        // The user's transactions, newest first, ten a page (page 0 first, as the history screen
        // asks); the keys set true (other than "all") keep those types only. Shortcuts are marked.
        backend.route("GET", "transaction") { call ->
            val types = call.request.requestUrl!!.queryParameterNames.filter { it != "page" && it != "all" && call.query(it) == "true" }
            val kept = shortcuts[call.user.phone].orEmpty()
            val mine = payments.values.reversed().filter { it.owner == call.user.phone && !it.hidden }.map { it.transaction }
                .filter { types.isEmpty() || it.transactionType in types }
            val page = (call.query("page")?.toIntOrNull() ?: 0).coerceAtLeast(0)
            val rows = mine.drop(page * 10).take(10).map { it.copy(favorite = kept.any { s -> s.id == it.id }) }
            TransactionResponse(success = true, data = TransactionResponse.Data(ArrayList(rows), mine.size))
        }
        backend.route("GET", "transaction/{identifier}") { call ->
            val payment = payments.values.firstOrNull {
                it.owner == call.user.phone && call.path("identifier") in listOf(it.transaction.identifier, it.transaction.id)
            } ?: fail(404, "not_found", "تراکنش پیدا نشد")
            answer(payment)
        }
        // The result screen reads the shortcuts to tell whether a paid top-up is already kept.
        backend.route("GET", "user/shortcuts") { call -> shortcutsOf(call.user) }
        // ... and the saved bills, to tell whether a paid bill is already kept.
        backend.route("GET", "user/myInformation") { call ->
            InformationListResponse(information.getOrPut(call.user.phone) {
                InformationData(emptyList(), emptyList(), emptyList(), emptyList(), emptyList())
            }, success = true)
        }
        backend.route("POST", "user/shortcuts") { call ->
            val payment = payments.values.firstOrNull { it.owner == call.user.phone && it.transaction.id == call.field("transactionId") }
                ?: fail(404, "not_found", "تراکنش پیدا نشد")
            shortcuts.getOrPut(payment.owner) { mutableListOf() }.run { if (payment.transaction !in this) add(payment.transaction) }
            shortcutsOf(call.user)
        }
        backend.route("GET", "gateway/{token}") { call ->
            val payment = payments[call.path("token")] ?: fail(404, "not_found", "پرداخت پیدا نشد")
            MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8")
                .setBody("Bank gateway stand-in: ${payment.transaction.title}, ${payment.priceRial} rial, ${payment.transaction.state?.persian}")
        }
        backend.route("GET", "mpl/token/{token}") { call ->
            val payment = open(call, call.path("token"))
            MplTokenResponse(success = true, data = MplTokenResponse.Data("mpl-${payment.token}"))
        }
        // The in-app card page is the bank's: nothing pays there here, so the check finds the
        // payment unpaid and closes it as failed (unless a test paid it at the gateway first).
        backend.route("POST", "mpl/parsian/validate") { call ->
            val payment = payments[call.field("identifier")]?.takeIf { it.owner == call.user.phone }
                ?: fail(404, "not_found", "پرداخت پیدا نشد")
            if (call.field("token") != "mpl-${payment.token}") fail(400, "invalid_token", "توکن پرداخت نامعتبر است")
            if (payment.isOpen) settle(payment, paid = false)
            answer(payment)
        }
    }

    /** The bank reports [token] paid: the transaction succeeds and a wallet top-up is credited. */
    fun payAtGateway(token: String) {
        val payment = payments.getValue(token)
        check(payment.isOpen) { "payment $token is closed" }
        settle(payment, paid = true)
    }

    /** The link the bank sends the user back to the app with (the app's scheme, the transaction id). */
    fun returnLink(token: String) = "mimelin://app?id=${payments.getValue(token).transaction.identifier}"

    /** Creates the caller's transaction of [type], waiting for payment, and answers its ways to pay. */
    fun create(call: Call, type: String, title: String, priceRial: Long, info: Transaction.Info?): PaymentUrlResponse {
        val user = call.user
        val number = payments.size + 1
        val token = "pay$number${user.id}"
        val transaction = Transaction(
            id = "$number",
            identifier = "T${100000 + number}",
            title = title,
            titleText = title,
            transactionType = type,
            issuedAt = java.time.LocalDateTime.now().withNano(0).toString(),
            priceRial = "$priceRial",
            priceToman = "${priceRial / 10}",
            state = state(WAITING),
            info = info,
        )
        payments[token] = Payment(user.phone, token, transaction)
        return waysToPay(call, payments.getValue(token))
    }

    /** The ways to pay the caller's [payment] (made earlier, e.g. an insurance paid once completed). */
    fun waysToPay(call: Call, payment: Payment): PaymentUrlResponse {
        val user = call.user
        val (token, transaction, priceRial) = Triple(payment.token, payment.transaction, payment.priceRial)
        // A wallet top-up can only go through a bank; anything else may also be paid from credit.
        val walletAllowed = transaction.transactionType != "addCredit"
        val gateway = PaymentUrlResponse.Gateway().apply {
            this.title = "درگاه بانکی"
            gatewayName = "bank"
            link = call.request.requestUrl!!.newBuilder().encodedPath("/api/gateway/$token").query(null).build().toString()
        }
        return PaymentUrlResponse(
            success = true,
            data = PaymentUrlResponse.Data(
                token = token,
                orderId = transaction.identifier,
                price = "$priceRial",
                credit = "${user.walletRial}",
                isPayable = walletAllowed,
                isSufficient = walletAllowed && user.walletRial >= priceRial,
                creditNeedsToIncrease = "${(priceRial - user.walletRial).coerceAtLeast(0)}",
                hasMpl = true,
                gatewayList = PaymentUrlResponse.GatewayList(arrayListOf(gateway)),
            ),
        )
    }

    private fun payFromWallet(call: Call): TransactionResponse {
        val payment = open(call, call.field("identifier").orEmpty())
        if (payment.transaction.transactionType == "addCredit") fail(400, "not_payable", "افزایش اعتبار از کیف پول ممکن نیست")
        return answer(payFromWallet(payment))
    }

    /** Pays the open [payment] from its owner's wallet credit; refused when the balance is short. */
    fun payFromWallet(payment: Payment): Payment {
        val user = backend.users.getValue(payment.owner)
        if (user.walletRial < payment.priceRial) fail(400, "insufficient_balance", "موجودی کیف پول کافی نیست")
        user.walletRial -= payment.priceRial
        payment.fromWallet = true
        settle(payment, paid = true)
        return payment
    }

    /** The caller's payment [token] while it still waits for payment. */
    private fun open(call: Call, token: String): Payment {
        val payment = payments[token]?.takeIf { it.owner == call.user.phone } ?: fail(404, "not_found", "پرداخت پیدا نشد")
        if (!payment.isOpen) fail(400, "closed", "این پرداخت قبلا بسته شده است")
        return payment
    }

    /** Closes [payment] as paid (crediting a wallet top-up, then the areas' [onPaid]) or as failed. */
    fun settle(payment: Payment, paid: Boolean) {
        val transaction = payment.transaction
        transaction.state = state(if (paid) SUCCESSFUL else UNSUCCESSFUL)
        if (!paid) return
        transaction.internalTrackingNumber = "${700000 + transaction.id.toInt()}"
        transaction.paymentDetails = Transaction.PaymentDetails(bankTrackingId = transaction.internalTrackingNumber, isPayed = true)
        if (transaction.transactionType == "addCredit") backend.users.getValue(payment.owner).walletRial += payment.priceRial
        onPaid.forEach { it(payment) }
    }

    private fun shortcutsOf(user: UserRecord) =
        ShortcutsResponse(success = true, data = ShortcutsResponse.Data(ArrayList(shortcuts[user.phone].orEmpty())))

    private fun answer(payment: Payment) =
        TransactionResponse(success = true, data = TransactionResponse.Data(arrayListOf(payment.transaction)))

    fun isPaid(bill: UtilityBill) = payments.values.any {
        it.transaction.state?.key == SUCCESSFUL &&
            it.transaction.info?.bill?.let { b -> b.billId == bill.billId && b.paymentId == bill.paymentId } == true
    }

    private fun userInfo(user: UserRecord) = UserInfoResponse(
        success = true,
        data = UserInfoResponse.Data(
            user = account.User(
                id = user.id,
                firstName = user.firstName,
                lastName = user.lastName,
                mobile = user.phone,
                phoneNumber = user.phone,
                wallet = account.User.Wallet(balance = user.walletRial.toInt(), credit = user.walletRial.toInt()),
            ).also { info -> userInfoExtras.forEach { it(user, info) } },
        ),
    )

    /**
     * A utility bill read from its two ids as Iranian bills encode them: the bill id ends in the
     * company code, the bill type digit and a check digit; the payment id is the amount in
     * thousands of rial, the year and period digits and two check digits (the last one over both
     * ids). Ids whose check digits do not hold are refused.
     */
    class UtilityBill(val billId: String, val paymentId: String, val category: BillCategory, val amountRial: Long) {
        /** What the bill rows show (`price`, `amount`: toman, as their toman label says); `priceRial` is in rial. */
        val amountToman: Long get() = amountRial / 10

        /** The inquiry's bill; `payable` is the server's "already paid" flag the charge row reads. */
        fun info(paid: Boolean) = BillPaymentHelper.BillInfo().also {
            it.title = "قبض ${category.faName}"
            it.name = it.title
            it.category = category.typeId
            it.billId = billId
            it.billPayId = paymentId
            it.amount = amountToman
            it.price = "$amountToman"
            it.priceRial = "$amountRial"
            it.priceToman = "$amountToman"
            it.payable = paid
            it.code = if (paid) "0" else "1"
        }

        /** [phone]: the number a phone bill was paid for (the result screen saves the bill by it). */
        fun transactionBill(phone: String? = null) =
            Transaction.Bill(billId = billId, paymentId = paymentId, billType = category.value, phone = phone?.ifEmpty { null })

        companion object {
            fun of(billId: String, paymentId: String): UtilityBill {
                val valid = billId.length in 6..13 && paymentId.length in 6..13 &&
                    (billId + paymentId).all { it.isDigit() } &&
                    checkDigit(billId.dropLast(1)) == billId.last() - '0' &&
                    checkDigit(paymentId.dropLast(2)) == paymentId[paymentId.length - 2] - '0' &&
                    checkDigit(billId + paymentId.dropLast(1)) == paymentId.last() - '0'
                val category = BillCategory.entries.firstOrNull { it.typeId == billId[billId.length - 2] - '0' }
                if (!valid || category == null) fail(400, "invalid_bill", "شناسه قبض یا شناسه پرداخت نادرست است")
                val amount = paymentId.dropLast(5).toLongOrNull() ?: 0
                if (amount == 0L) fail(400, "invalid_bill", "شناسه قبض یا شناسه پرداخت نادرست است")
                return UtilityBill(billId, paymentId, category, amount * 1000)
            }

            /** Modulo 11 with weights 2 to 7 from the right; a remainder under 2 gives 0. */
            fun checkDigit(digits: String): Int {
                val sum = digits.reversed().withIndex().sumOf { (i, c) -> (c - '0') * (2 + i % 6) }
                return (sum % 11).let { if (it < 2) 0 else 11 - it }
            }
        }
    }

    companion object {
        const val WAITING = "waiting"
        const val SUCCESSFUL = "successful"
        const val UNSUCCESSFUL = "unsuccessful"

        private fun state(key: String) = Transaction.State(
            key = key,
            persian = when (key) {
                SUCCESSFUL -> "موفق"
                UNSUCCESSFUL -> "ناموفق"
                else -> "در انتظار پرداخت"
            },
        )
    }
}
