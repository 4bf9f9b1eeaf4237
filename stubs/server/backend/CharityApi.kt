/*
 * Charity of the backend replacement. Its catalogue (charity categories, institutes as stores and
 * their campaigns as products, all of product type "charity") joins ShopApi's, so the shop's
 * showcase, lists and details serve it. Here: donations once to an institute or a campaign (a
 * "charity" transaction paid through PaymentsApi, at a gateway or from the wallet; what each
 * charity collected counts paid ones only), the user's income given to a charity (once: the
 * withdrawable income leaves IncomeApi's account; or the profit kept going to one charity as it is
 * earned), and recurrent payments from the wallet to a charity: each is checked against the wallet
 * credit and its first instalment is taken from it at once (a wallet payment, so it shows in the
 * credit history), changed, or deactivated.
 */
package backend

import api.charity.CharityRecurrentRequest
import api.charity.CharityRecurrentResponse
import api.charity.CreateGiveawayResponse
import api.charity.GiveawayDetailsResponse
import api.charity.GiveawayResponse
import api.charity.RecurrentPaymentsResponse
import charity.CharityFlow
import charity.RecurrentPaymentResponse
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import ir.mimelin.android.data.model.api.transaction.Transaction
import java.time.LocalDate
import java.time.LocalDateTime
import nc.SpecialDonationRequest
import shop.dto.Category

class CharityApi(private val backend: Backend) {

    /** A recurrent payment of [priceRial] every [period] days from [owner]'s wallet to [charityId]. */
    class Schedule(
        val id: String, val owner: String, val charityId: String, var priceRial: Long, var period: Int,
        var isRecurrent: Boolean, var isCreditEnabled: Boolean,
    ) {
        var active = true
        var nextDue: LocalDate = LocalDate.now()

        /** The instalments taken, as PaymentsApi tokens. */
        val paid = mutableListOf<String>()
    }

    /** A user's income given to [charityId] once. */
    class Gift(val charityId: String, val rial: Long, val isDaily: Boolean)

    /** What a user gives of their income: the charity their profit goes to ([recurrent]), and gifts. */
    class Giver {
        var recurrent: Pair<String, Boolean>? = null
        val gifts = mutableListOf<Gift>()
    }

    val categories = listOf(
        Category(id = "cc1", categoryId = "cc1", title = "کودکان", productType = TYPE),
        Category(id = "cc2", categoryId = "cc2", title = "درمان", productType = TYPE),
    )
    val institutes = listOf(
        Store("ch1", "خیریه مهر کودک", "آموزش و سرپرستی کودکان بی‌سرپرست", persianCategory = "کودکان", productType = TYPE, numberOfProducts = 2),
        Store("ch2", "بنیاد امید درمان", "هزینه درمان بیماران نیازمند", persianCategory = "درمان", productType = TYPE, numberOfProducts = 2),
    )
    val campaigns = listOf(
        ShopApi.Item(campaign("cp1", "تحصیل کودکان", "ch1"), "cc1", "", 11),
        ShopApi.Item(campaign("cp2", "لوازم‌التحریر مدرسه", "ch1"), "cc1", "", 12),
        ShopApi.Item(campaign("cp3", "جراحی قلب", "ch2"), "cc2", "", 13),
        ShopApi.Item(campaign("cp4", "داروی بیماران", "ch2"), "cc2", "", 14),
    )

    /** What each institute or campaign collected from paid donations and gifts, in rial. */
    val collected = mutableMapOf<String, Long>()

    val schedules = mutableListOf<Schedule>()
    val givers = mutableMapOf<String, Giver>()

    /** The smallest donation and recurrent instalment, in rial. */
    var minDonationRial = 10_000L
    var minInstalmentRial = 5_000L

    private val payments get() = backend.module(PaymentsApi::class.java)
    private val income get() = backend.module(IncomeApi::class.java)

    init {
        backend.module(ShopApi::class.java).let { shop ->
            campaigns.forEach { it.product.store = institutes.first { s -> s.shopId == it.product.store?.shopId } }
            shop.categories += categories
            shop.stores += institutes
            shop.items += campaigns
            shop.storeCategory += mapOf("ch1" to "cc1", "ch2" to "cc2")
        }
        payments.onPaid += { payment ->
            payment.transaction.info?.charity?.charityId?.takeIf { payment.transaction.isCharity }?.let {
                collected[it] = (collected[it] ?: 0) + payment.priceRial
            }
        }
        backend.route("POST", "transaction/goodwill/charity") { call ->
            val (title) = charity(call.field("charityId"))
            val rial = (call.field("amountToman")?.toLongOrNull() ?: 0) * 10
            if (rial < minDonationRial) fail(400, "invalid_amount", "حداقل مبلغ کمک ${minDonationRial / 10} تومان است")
            payments.create(call, TYPE, "کمک به $title", rial, Transaction.Info(charity = Transaction.Charity(call.field("charityId"))))
        }
        backend.route("GET", "user/giveaway") { call -> giveaway(call) }
        backend.route("GET", "user/giveaway/details") { call -> details(call.user) }
        backend.route("PATCH", "user/giveaway") { call -> give(call.user, call.body(SpecialDonationRequest::class.java)) }
        backend.route("GET", "schedule/payment/recurrent") { call ->
            val items = schedules.filter { it.owner == call.user.phone && it.active }.map { it.dto() }
            RecurrentPaymentsResponse(true, data = RecurrentPaymentsResponse.Data(ArrayList(items)))
        }
        backend.route("POST", "schedule/payment/recurrent/charity") { call -> create(call, call.body(CharityRecurrentRequest::class.java)) }
        backend.route("PUT", "schedule/payment/recurrent/charity") { call -> update(call.user, call.body(CharityRecurrentRequest::class.java)) }
        backend.route("DELETE", "schedule/payment/recurrent/all/{id}") { call ->
            schedule(call.user, call.path("id")).active = false
            CharityRecurrentResponse(true, "پرداخت دوره‌ای غیرفعال شد")
        }
    }

    /** The institute or campaign [id] names: its title and icon. */
    fun charity(id: String?): Pair<String, String?> {
        institutes.firstOrNull { it.shopId == id }?.let { return it.title.orEmpty() to it.icon }
        campaigns.firstOrNull { it.product.id == id }?.let { return it.product.title.orEmpty() to it.product.icon }
        fail(404, "charity_not_found", "خیریه پیدا نشد")
    }

    fun giver(user: UserRecord) = givers.getOrPut(user.phone) { Giver() }

    private fun giveaway(call: Call): GiveawayResponse {
        val id = call.query("charityId")
        val giver = giver(call.user)
        return GiveawayResponse(true, data = GiveawayResponse.Data(
            charityId = id,
            title = id?.let { charity(it).first },
            incomeRial = income.account(call.user).withdrawableRial.coerceAtLeast(0),
            isRecurrent = id != null && giver.recurrent?.first == id,
            isDaily = giver.recurrent?.second ?: false,
            donatedRial = giver.gifts.filter { it.charityId == id }.sumOf { it.rial },
        ))
    }

    private fun details(user: UserRecord): GiveawayDetailsResponse {
        val giver = giver(user)
        fun item(id: String, isDaily: Boolean, rial: Long) = charity(id).let { (title, icon) ->
            GiveawayDetailsResponse.Item(id, title, icon, isDaily, rial)
        }
        return GiveawayDetailsResponse(true, data = GiveawayDetailsResponse.Data(
            giver.recurrent?.let { (id, daily) -> item(id, daily, 0) },
            ArrayList(giver.gifts.map { item(it.charityId, it.isDaily, it.rial) }),
        ))
    }

    /**
     * Exactly one of the two: [SpecialDonationRequest.recurrent] makes the charity the one the
     * user's profit goes to from now on; [SpecialDonationRequest.donation] gives it the user's
     * withdrawable income now.
     */
    private fun give(user: UserRecord, request: SpecialDonationRequest): CreateGiveawayResponse {
        val recurrent = request.recurrent
        val donation = request.donation
        if ((recurrent == null) == (donation == null)) fail(400, "invalid_giveaway", "یکی از دو نوع اهدا را انتخاب کنید")
        val giver = giver(user)
        if (recurrent != null) {
            val (title) = charity(recurrent.charityId)
            giver.recurrent = recurrent.charityId to recurrent.isDaily
            return CreateGiveawayResponse(true, "سود شما ${if (recurrent.isDaily) "هر روز" else "هر ماه"} به $title اهدا می‌شود")
        }
        val (title) = charity(donation!!.charityId)
        val account = income.account(user)
        val rial = account.withdrawableRial
        if (rial <= 0) fail(400, "no_income", "درآمدی برای اهدا ندارید")
        account.entries += IncomeApi.Entry("اهدا به $title", -rial, LocalDateTime.now(), IncomeApi.CONVERSION)
        giver.gifts += Gift(donation.charityId, rial, donation.isDaily)
        collected[donation.charityId] = (collected[donation.charityId] ?: 0) + rial
        return CreateGiveawayResponse(true, "${rial / 10} تومان از درآمد شما به $title اهدا شد")
    }

    /**
     * A new recurrent payment to the charity the request names (its charityId, or the recurrentId
     * the payment page is opened with): an amount and a period of 1, 7 or 30 days, one active
     * payment a charity. The wallet must hold the first instalment, which is taken at once.
     */
    private fun create(call: Call, request: CharityRecurrentRequest): CharityRecurrentResponse {
        val user = call.user
        val charityId = request.charityId ?: request.recurrentId
        val (title) = charity(charityId)
        check(request)
        if (schedules.any { it.owner == user.phone && it.active && it.charityId == charityId }) {
            fail(400, "already_active", "پرداخت دوره‌ای به این خیریه فعال است")
        }
        if (user.walletRial < request.price) fail(400, "insufficient_balance", "اعتبار کیف پول برای اولین پرداخت کافی نیست")
        val schedule = Schedule("r${schedules.size + 1}", user.phone, charityId!!, request.price.toLong(), request.selectedChip!!,
            request.isRecurrent, request.isCreditEnabled)
        val token = payments.create(call, TYPE, "پرداخت دوره‌ای به $title", schedule.priceRial,
            Transaction.Info(charity = Transaction.Charity(charityId))).data!!.token!!
        payments.payFromWallet(payments.payments.getValue(token))
        schedule.paid += token
        schedule.nextDue = LocalDate.now().plusDays(schedule.period.toLong())
        schedules += schedule
        return CharityRecurrentResponse(true, "پرداخت دوره‌ای به $title فعال شد")
    }

    /** A change of the user's active payment [CharityRecurrentRequest.recurrentId]: amount, period, switches. */
    private fun update(user: UserRecord, request: CharityRecurrentRequest): CharityRecurrentResponse {
        val schedule = schedule(user, request.recurrentId)
        check(request)
        schedule.priceRial = request.price.toLong()
        schedule.period = request.selectedChip!!
        schedule.isRecurrent = request.isRecurrent
        schedule.isCreditEnabled = request.isCreditEnabled
        return CharityRecurrentResponse(true, "پرداخت دوره‌ای ویرایش شد")
    }

    private fun check(request: CharityRecurrentRequest) {
        if (request.price < minInstalmentRial) fail(400, "invalid_amount", "حداقل مبلغ هر پرداخت ${minInstalmentRial / 10} تومان است")
        if (request.selectedChip !in PERIODS) fail(400, "invalid_period", "دوره پرداخت را انتخاب کنید")
    }

    private fun schedule(user: UserRecord, id: String?) =
        schedules.firstOrNull { it.id == id && it.owner == user.phone && it.active } ?: fail(404, "not_found", "پرداخت دوره‌ای پیدا نشد")

    private fun Schedule.dto() = CharityFlow.Response().also {
        val (title, icon) = charity(charityId)
        it.id = id
        it.owner = RecurrentPaymentResponse.Owner().apply {
            id = charityId
            account = RecurrentPaymentResponse.Account().apply { name = title; this.icon = icon }
        }
        it.price = priceRial.toInt()
        it.chip = period
        it.isCreditEnabled = isRecurrent
        it.isCreditAvailable = isCreditEnabled
    }

    companion object {
        const val TYPE = "charity"
        val PERIODS = listOf(1, 7, 30)

        /** A campaign of the institute [shopId]; its price is the gift it suggests. */
        private fun campaign(id: String, title: String, shopId: String) = Product(
            id = id, title = title, description = "کمک به $title", price = 500_000, basePrice = 50_000,
            discountedPrice = 50_000, productType = TYPE, store = Store(shopId),
        )
    }
}
