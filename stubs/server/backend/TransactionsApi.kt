/*
 * Transactions and wallet of the backend replacement. The history list itself (filters, pages from
 * 0, favourites marked) is PaymentsApi's GET transaction; here a transaction leaves the user's
 * history (DELETE transaction/{identifier}) and a shortcut is dropped (DELETE user/shortcuts/...).
 * The wallet: every change of the balance (UserRecord.walletRial, which PaymentsApi keeps) is
 * written to the user's credit history — a paid top-up, a payment from credit, a withdrawal — and
 * GET user/wallet/latest pages it, newest first, ten a page from 0. The user's Sheba accounts (shown
 * in GET user/info) and withdrawals to them: at least 10,000 toman, not above the balance, taken
 * from the balance at once and queued for the bank as a "withdrawal" transaction. The same two
 * routes hand income's part to IncomeApi: the latest profits (no type) and profit to credit ("wallet").
 */
package backend

import api.common.BaseResponse
import api.user.ShebaInfo
import api.user.ShortcutsResponse
import api.user.WalletResponse
import ir.mimelin.android.data.model.api.transaction.Transaction
import models.IncomeResponse

class TransactionsApi(private val backend: Backend) {

    /** Each user's credit history, oldest first, by phone; [IncomeResponse.Info.amount] is signed rial. */
    val credits = mutableMapOf<String, MutableList<IncomeResponse>>()

    /** Each user's Sheba accounts, by phone. */
    val shebas = mutableMapOf<String, MutableList<ShebaInfo>>()

    private val payments get() = backend.module(PaymentsApi::class.java)

    init {
        payments.userInfoExtras += { record, user -> user.shebas = shebasOf(record) }
        payments.onPaid += { payment ->
            val transaction = payment.transaction
            when {
                transaction.transactionType == "addCredit" -> record(payment.owner, payment.priceRial, transaction)
                payment.fromWallet -> record(payment.owner, -payment.priceRial, transaction)
            }
        }
        backend.route("DELETE", "transaction/{identifier}") { call ->
            val payment = payments.payments.values.firstOrNull {
                it.owner == call.user.phone && !it.hidden && call.path("identifier") in listOf(it.transaction.identifier, it.transaction.id)
            } ?: fail(404, "not_found", "تراکنش پیدا نشد")
            payment.hidden = true
            BaseResponse(success = true, info = "تراکنش از فهرست حذف شد")
        }
        backend.route("DELETE", "user/shortcuts/{identifier}") { call ->
            val kept = payments.shortcuts[call.user.phone]
            if (kept?.removeIf { it.identifier == call.path("identifier") } != true) fail(404, "not_found", "میانبر پیدا نشد")
            ShortcutsResponse(success = true, data = ShortcutsResponse.Data(ArrayList(kept)))
        }
        backend.route("GET", "user/wallet/latest") { call ->
            // Without a type it is the income screen's list of the latest profits.
            val type = call.query("type") ?: return@route backend.module(IncomeApi::class.java).latest(call)
            val rows = credits[call.user.phone].orEmpty().reversed().filter { type == CREDIT }
            val page = (call.query("page")?.toIntOrNull() ?: 0).coerceAtLeast(0)
            WalletResponse(success = true, data = WalletResponse.Data(ArrayList(rows.drop(page * 10).take(10)), call.user.walletRial))
        }
        backend.route("POST", "transaction/credit/withdrawal") { call -> withdraw(call) }
    }

    private fun shebasOf(user: UserRecord): ArrayList<ShebaInfo> = ArrayList(shebas[user.phone].orEmpty())

    private fun withdraw(call: Call): Any {
        val user = call.user
        // To the wallet: income's profit turned into credit.
        if (call.field("type") == "wallet") return backend.module(IncomeApi::class.java).convert(call).also {
            val at = java.time.LocalDateTime.now().withNano(0).toString()
            record(user.phone, it.data!!.withdrawalAmountRial.toLong(), Transaction(title = "تبدیل سود به اعتبار", issuedAt = at))
        }
        if (call.field("type") != "bank") fail(400, "invalid_type", "مقصد برداشت نامعتبر است")
        val sheba = shebas[user.phone]?.firstOrNull { it.iban == call.field("iban") }
            ?: fail(400, "invalid_sheba", "شماره شبا در حساب‌های شما نیست")
        val amount = call.field("amountRial")?.toLongOrNull() ?: fail(400, "invalid_amount", "مبلغ را وارد کنید")
        if (amount < MIN_WITHDRAWAL_RIAL) fail(400, "invalid_amount", "حداقل مبلغ برداشت ۱۰,۰۰۰ تومان است")
        if (amount > user.walletRial) fail(400, "insufficient_balance", "موجودی کیف پول کافی نیست")
        user.walletRial -= amount
        val number = payments.payments.size + 1
        val transaction = Transaction(
            id = "$number",
            identifier = "T${100000 + number}",
            title = "برداشت از کیف پول",
            titleText = "برداشت از کیف پول",
            persianDescription = "واریز به ${sheba.iban}",
            transactionType = "withdrawal",
            issuedAt = java.time.LocalDateTime.now().withNano(0).toString(),
            priceRial = "$amount",
            priceToman = "${amount / 10}",
            state = Transaction.State(key = QUEUED, persian = "در صف واریز"),
            paymentDetails = Transaction.PaymentDetails(isPayed = false),
        )
        payments.payments["wd$number${user.id}"] = PaymentsApi.Payment(user.phone, "wd$number${user.id}", transaction)
        record(user.phone, -amount, transaction)
        return mapOf(
            "success" to true,
            "data" to mapOf(
                "withdrawalAmountRial" to amount,
                "info" to "درخواست برداشت ${amount / 10} تومان ثبت شد",
                "credit" to mapOf("amountRial" to user.walletRial),
            ),
        )
    }

    private fun record(phone: String, rial: Long, transaction: Transaction) {
        credits.getOrPut(phone) { mutableListOf() } += IncomeResponse(
            label = transaction.issuedAt?.take(10),
            info = IncomeResponse.Info(
                title = transaction.title,
                subtitle = if (rial > 0) "واریز به کیف پول" else "برداشت از کیف پول",
                description = transaction.identifier,
                amount = rial.toInt(),
            ),
        )
    }

    companion object {
        /** The kind of history rows the wallet screen asks for. */
        const val CREDIT = "credit"
        const val QUEUED = "queued"
        const val MIN_WITHDRAWAL_RIAL = 100_000L
    }
}
