/*
 * Cards of the backend replacement: the banks a card-to-card transfer can start from now, adding
 * and editing the user's Sheba (IBAN) accounts (kept in TransactionsApi's store, which the user
 * info carries to the cards hub and the wallet withdrawal) and the card-to-card transfer with the
 * card switch's part in it. The switch knows the bank cards of [cards] (holder, expiry, CVV2, balance): a transfer is
 * started (POST mpl/irankish/initMoneyTransfer) as a PaymentsApi transaction, the source card's
 * dynamic password is issued on request (PATCH transaction/{secret}; a fresh code each time,
 * printed to the log: the stand-in for the bank's SMS), the card details are checked against the
 * card and the destination holder named (first PUT), and the confirmation (second PUT) moves the
 * money and settles the transaction. Failures answer the switch's codes: "005" wrong card data or
 * password, "051" not enough balance, "014" an unknown card (the transfer is closed as failed).
 */
package backend

import api.common.BaseResponse
import api.transfer.ConfirmationResponse
import api.user.ShebaInfo
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.transaction.Transaction
import java.math.BigInteger
import java.security.SecureRandom
import response.PaymentInfoResponse
import transfer.AvailableBanksResponse

class CardsApi(private val backend: Backend) {

    /** A bank card as the switch knows it; [expiry] is "yymm" as printed on the card. */
    class BankCard(val number: String, val holder: String, val expiry: String, val cvv2: String, var balanceRial: Long)

    /** A started card-to-card transfer; [password] is the source card's dynamic password once issued. */
    class Transfer(val payment: PaymentsApi.Payment, val amountRial: Long) {
        var sourcePan: String? = null
        var password: String? = null
        var verifiedDestination: String? = null
    }

    /** The cards of the banks, by number. */
    val cards = listOf(
        BankCard("6037991234567893", "علی رضایی", "0512", "123", 50_000_000),
        BankCard("6104339876543210", "مریم کاظمی", "0608", "4321", 1_000_000),
        BankCard("6273531111222239", "حسن مرادی", "0403", "777", 0),
    ).associateBy { it.number }

    /** Banks whose cards can't start a transfer at the moment. */
    val unavailableBanks = mutableSetOf("sina", "dey")

    /** Each user's Sheba accounts, by phone (TransactionsApi's, which withdrawals go to). */
    private val shebas get() = backend.module(TransactionsApi::class.java).shebas

    /** Transfers by their transaction identifier. */
    val transfers = mutableMapOf<String, Transfer>()

    private val payments get() = backend.module(PaymentsApi::class.java)
    private val random = SecureRandom()

    init {
        backend.route("GET", "services/availableBanks") {
            AvailableBanksResponse(success = true, data = ArrayList(DebitCard.getAll().map {
                AvailableBanksResponse.Bank(it.bankName, it.persianName, isAvailable = it.bankName !in unavailableBanks)
            }))
        }
        backend.route("POST", "user/bank/iban") { call -> saveSheba(call, update = false) }
        backend.route("PUT", "user/bank/iban") { call -> saveSheba(call, update = true) }
        backend.route("POST", "mpl/irankish/initMoneyTransfer") { call -> initiate(call) }
        // The secret segment is the app's session id; an app without one sends it empty.
        for (path in listOf("transaction/{secret}", "transaction")) {
            backend.route("PATCH", path) { call -> requestPassword(call) }
            backend.route("PUT", path) { call ->
                if (call.json().asJsonObject.has("amount")) confirm(call) else checkCard(call)
            }
        }
    }

    private fun saveSheba(call: Call, update: Boolean): BaseResponse {
        val list = shebas.getOrPut(call.user.phone) { mutableListOf() }
        val iban = call.field("iban").orEmpty()
        val first = call.field("fname").orEmpty()
        val last = call.field("lname").orEmpty()
        if (first.isBlank() || last.isBlank()) fail(400, "invalid_name", "نام و نام خانوادگی صاحب حساب را وارد کنید")
        if (!isValidIban(iban)) fail(400, "invalid_iban", "شماره شبا نادرست است")
        val bank = DebitCard.findByBankCode(iban.substring(4, 7))
        if (bank == null || bank.bankName != call.field("bank")) fail(400, "invalid_bank", "بانک این شماره شبا شناخته نشد")
        val index = list.indexOfFirst { it.iban == iban }
        val sheba = ShebaInfo(iban, first, last, bank.bankName)
        when {
            update && index < 0 -> fail(404, "not_found", "این شماره شبا ثبت نشده است")
            update -> list[index] = sheba
            index >= 0 -> fail(400, "duplicate", "این شماره شبا قبلا ثبت شده است")
            else -> list += sheba
        }
        return BaseResponse(success = true, info = "شماره شبا ثبت شد")
    }

    private fun initiate(call: Call): PaymentInfoResponse {
        val amount = call.json().asJsonObject.get("amount")?.asString?.toLongOrNull()
        if (amount == null || amount !in MIN_RIAL..MAX_RIAL) fail(400, "invalid_amount", "مبلغ انتقال باید بین ۱۰٬۰۰۰ و ۵۰۰٬۰۰۰٬۰۰۰ ریال باشد")
        val created = payments.create(call, "moneyTransfer", "انتقال کارت به کارت", amount, null)
        val payment = payments.payments.getValue(created.data!!.token!!)
        transfers[payment.transaction.identifier] = Transfer(payment, amount)
        return PaymentInfoResponse(success = true, data = PaymentInfoResponse.Data(token = payment.token, reference = payment.transaction.identifier))
    }

    /** Issues the source card's dynamic password (a new one each time), sent to its holder. */
    private fun requestPassword(call: Call): BaseResponse {
        val transfer = transfer(call)
        val body = call.json().asJsonObject
        val source = card(body.get("sourcePan")?.asString, "کارت مبدا")
        if (DebitCard.findByCardNumber(source.number)!!.bankName in unavailableBanks) {
            fail(400, "bank_unavailable", "در حال حاضر انتقال از کارت‌های این بانک ممکن نیست")
        }
        transfer.sourcePan = source.number
        transfer.verifiedDestination = null
        transfer.password = (1..6).joinToString("") { "${random.nextInt(10)}" }
        backend.log("backend: dynamic password of card ${source.number.takeLast(4)} for ${transfer.payment.transaction.identifier}: ${transfer.password}")
        return BaseResponse(success = true, info = "رمز پویا برای دارنده کارت فرستاده شد")
    }

    /** The card details: the source card's password, CVV2 and expiry; answers the destination's holder. */
    private fun checkCard(call: Call): ConfirmationResponse {
        val transfer = transfer(call)
        val body = call.json().asJsonObject
        fun field(name: String) = body.get(name)?.takeUnless { it.isJsonNull }?.asString.orEmpty()
        val source = card(field("sourcePan"), "کارت مبدا")
        if (transfer.password == null || source.number != transfer.sourcePan) fail(400, "-1", "ابتدا رمز پویا را دریافت کنید")
        if (field("pin2") != transfer.password) fail(400, "005", "رمز پویا نادرست است")
        if (field("cvv2") != source.cvv2 || yymm(field("expireDate")) != source.expiry) fail(400, "005", "اطلاعات کارت نادرست است")
        val destination = try {
            card(field("destinationPan"), "کارت مقصد")
        } catch (failure: ApiFailure) {
            payments.settle(transfer.payment, paid = false)
            throw failure
        }
        transfer.verifiedDestination = destination.number
        return ConfirmationResponse(success = true, data = ConfirmationResponse.Data(destination.holder, transfer.payment.transaction.identifier))
    }

    /** Moves the money once the card details were accepted. */
    private fun confirm(call: Call): ConfirmationResponse {
        val transfer = transfer(call)
        val body = call.json().asJsonObject
        fun field(name: String) = body.get(name)?.takeUnless { it.isJsonNull }?.asString
        val source = cards[transfer.sourcePan]
        if (source == null || transfer.verifiedDestination == null || field("sourcePan") != source.number) {
            fail(400, "-1", "ابتدا اطلاعات کارت را بفرستید")
        }
        val destination = cards.getValue(transfer.verifiedDestination!!)
        if (field("destinationPan") != destination.number || field("amount") != "${transfer.amountRial}") {
            fail(400, "invalid_request", "اطلاعات انتقال با درخواست آغاز شده یکی نیست")
        }
        if (source.balanceRial < transfer.amountRial) fail(400, "051", "موجودی کارت کافی نیست")
        source.balanceRial -= transfer.amountRial
        destination.balanceRial += transfer.amountRial
        transfer.password = null
        val transaction = transfer.payment.transaction
        transaction.persianDescription = field("moneyTransferDescription")
        transaction.info = Transaction.Info(
            moneyTransfer = Transaction.MoneyTransfer(source.number, destination.number, source.holder, destination.holder),
        )
        payments.settle(transfer.payment, paid = true)
        return ConfirmationResponse(success = true, info = "انتقال انجام شد", data = ConfirmationResponse.Data(destination.holder, transaction.identifier))
    }

    /** The caller's open transfer named by the identifier query. */
    private fun transfer(call: Call): Transfer {
        val transfer = transfers[call.query("identifier")]?.takeIf { it.payment.owner == call.user.phone }
            ?: fail(404, "not_found", "انتقال پیدا نشد")
        if (!transfer.payment.isOpen) fail(400, "closed", "این انتقال قبلا بسته شده است")
        return transfer
    }

    /** A card number that is well formed (16 digits, check digit, a known bank) and known to the switch. */
    private fun card(number: String?, name: String): BankCard {
        val valid = number != null && number.length == 16 && number.all { it.isDigit() } && luhn(number) &&
            DebitCard.findByCardNumber(number) != null
        return cards[number]?.takeIf { valid } ?: fail(400, "014", "$name نامعتبر است")
    }

    companion object {
        const val MIN_RIAL = 10_000L
        const val MAX_RIAL = 500_000_000L

        fun luhn(number: String) = number.reversed().withIndex().sumOf { (i, c) ->
            val d = (c - '0') * (1 + i % 2)
            if (d > 9) d - 9 else d
        } % 10 == 0

        /** The expiry "yymm" from the year and month the app sends (a month below 10 may come without its 0). */
        fun yymm(expiry: String) = if (expiry.length == 3) expiry.take(2) + "0" + expiry.last() else expiry

        /** "IR" and 24 digits whose check digits hold (ISO 13616, modulo 97). */
        fun isValidIban(iban: String): Boolean {
            if (!Regex("IR\\d{24}").matches(iban)) return false
            return BigInteger(iban.substring(4) + "1827" + iban.substring(2, 4)).mod(BigInteger.valueOf(97)).toInt() == 1
        }
    }
}
