/*
 * Income and invitations of the backend replacement: each user's refer ids (the first is the
 * user's own id; more may be added and deleted), the people who registered under them (users whose
 * referrer is one of those ids), the friends the user pre-registered by phone number (within a
 * limit; AuthApi makes them the user's invitees when they sign up), the profits the user earns (a
 * share of each payment an invitee makes, or given by a test), the income overviews computed from
 * them, and the conversion of withdrawable profit to wallet credit (checked against the limits and
 * added to the wallet balance PaymentsApi pays from). Also the income guide's learning cards with
 * each user's read marks, the user's role by invitee count, and the income tabs' banners and guide.
 */
package backend

import account.User
import api.common.BaseResponse
import api.response.CreditConvertLimitsResponse
import api.response.WithdrawalResponse
import api.user.ContactResultModel
import api.user.DeletedInviteesResponse
import api.user.DetailedReferIdsResponse
import api.user.InviteLimits
import api.user.InviteSendRequest
import api.user.InvitedCountResponse
import api.user.InviteeResponse
import api.user.InviteesResponse
import api.user.RegisteredByPreRegistrationResponse
import api.user.WalletOverallDailyResponse
import api.user.WalletResponse
import ir.mimelin.android.data.model.api.element.Element
import ir.mimelin.android.data.model.api.learnIncome.LearnAsReadResponse
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import learn.LearnComponentResponse
import learndata.LearnData
import markup.ApiResponse
import model.LatestInviteesResponse
import model.Profit
import model.ProfitListResponse
import model.RoleResponse
import models.IncomeResponse
import oc.ElementData

class IncomeApi(private val backend: Backend) {

    /** One income or credit row: [rial] is positive for a profit, negative for a conversion. */
    class Entry(val title: String, val rial: Long, val at: LocalDateTime, val code: Int)

    /** A phone number pre-registered under [referId]. */
    class Friend(val phone: String, val name: String, val referId: String, val at: LocalDateTime)

    /** What the server keeps for one user. */
    class Account(firstId: String) {
        val referIds = mutableListOf(firstId)
        val deletedIds = mutableListOf<String>()
        val entries = mutableListOf<Entry>()
        val friends = mutableListOf<Friend>()
        val read = mutableSetOf<String>()
        val profitRial get() = entries.filter { it.rial > 0 }.sumOf { it.rial }
        val withdrawableRial get() = entries.sumOf { it.rial }
    }

    val accounts = mutableMapOf<String, Account>()

    /** Profit that may be turned into credit at once, in rial. */
    var minConvertRial = 500_000L
    var maxConvertRial = 50_000_000L

    /** How many friends a user may pre-register, and how many refer ids a user may hold. */
    var preregisterLimit = 5
    var referIdLimit = 3

    /** The referrer's share of each payment an invitee makes, in percent. */
    var sharePercent = 10

    /** The income guide's cards ("incomeGuide"). */
    val components = mutableListOf<LearnData.LearnComponent>()

    /** When a user signed up (for invitees' dates); users without one count from today. */
    val joined = mutableMapOf<String, LocalDateTime>()

    private val auth get() = backend.module(AuthApi::class.java)

    init {
        seed()
        backend.module(PaymentsApi::class.java).also { payments ->
            payments.userInfoExtras += { record, user ->
                val income = account(record)
                user.ids = ArrayList(income.referIds)
                user.incomeActive = invitees(record).isNotEmpty()
                user.referral = User.Referral(invitees(record).size)
                user.wallet = user.wallet.copy(withdrawableIncome = income.withdrawableRial.toInt(), totalIncome = income.profitRial.toInt())
            }
            // A successful payment of an invitee earns the referrer's owner a share.
            payments.onPaid += { payment ->
                val payer = backend.users[payment.owner]
                owner(payer?.referrer)?.let { earn(it, "سود خرید ${payment.owner}", payment.priceRial * sharePercent / 100) }
            }
        }
        backend.route("GET", "user/wallet/overalldaily") { call -> daily(call) }
        backend.route("GET", "user/profits") { call ->
            val page = call.query("page")?.toIntOrNull() ?: 0
            val size = call.query("numberInPage")?.toIntOrNull() ?: 10
            val profits = account(call.user).entries.filter { it.rial > 0 }.sortedByDescending { it.at }
                .drop(page * size).take(size).map { Profit(it.title, it.rial, it.at.format(DATE_TIME)) }
            ProfitListResponse(ProfitListResponse.Data(ArrayList(profits)))
        }
        // All rows, newest first, ten a page from page 0 (the last three days' rows: [latest]).
        backend.route("GET", "user/wallet/details") { call -> rows(call, account(call.user).entries) }
        backend.route("GET", "transaction/credit/profitToCreditConvert/limits") {
            CreditConvertLimitsResponse(success = true, data = CreditConvertLimitsResponse.Data(minConvertRial, maxConvertRial))
        }
        backend.route("GET", "user/roles/my") { call -> RoleResponse(RoleResponse.Data(role(invitees(call.user).size))) }
        backend.route("GET", "services/components/{section}") { call -> components(call) }
        backend.route("GET", "services/components/markComponentAsRead/{id}") { call ->
            val id = call.path("id")
            if (components.none { it.id == id }) fail(404, "not_found", "مطلب پیدا نشد")
            account(call.user).read += id
            LearnAsReadResponse(success = true)
        }

        // ---- refer ids and invitees
        backend.route("GET", "user/myReferIds") { call -> InviteeResponse(true, data = InviteeResponse.Data(referIds(call.user))) }
        backend.route("GET", "user/DetailedMyReferIds") { call -> DetailedReferIdsResponse(true, data = DetailedReferIdsResponse.Data(referIds(call.user))) }
        backend.route("PUT", "user/referid") { call -> addReferId(call.user, call.field("referid")?.trim().orEmpty()) }
        backend.route("DELETE", "user/referid") { call ->
            val account = account(call.user)
            val id = call.field("referid").orEmpty()
            if (id !in account.referIds) fail(404, "not_found", "این شناسه متعلق به شما نیست")
            if (account.referIds.size == 1) fail(400, "last_id", "دست کم یک شناسه باید بماند")
            account.referIds -= id
            account.deletedIds += id
            BaseResponse(true, "شناسه حذف شد")
        }
        backend.route("GET", "user/invitees") { call -> InviteesResponse(true, data = InviteesResponse.Data(referIds(call.user))) }
        // Invitees newest first, ten a page from page 1: of the account, of one refer id, or of deleted ids.
        backend.route("GET", "user/latestInvitees") { call ->
            val account = account(call.user)
            val ids = when (call.query("type")) {
                "referId" -> listOf(call.query("referId")?.takeIf { it in account.referIds } ?: fail(404, "not_found", "شناسه پیدا نشد"))
                "deleted" -> account.deletedIds
                else -> account.referIds
            }
            val page = (call.query("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val list = invitees(call.user).filter { it.referrer in ids }.sortedByDescending { joinedAt(it) }.drop((page - 1) * 10).take(10)
            LatestInviteesResponse(ArrayList(list.map { LatestInviteesResponse.Invitee(name(it), it.phone, joinedAt(it).format(DATE_TIME)) }))
        }
        backend.route("GET", "user/latestInviteesCount") { call ->
            val since = LocalDateTime.now().minusDays(call.query("days")?.toLongOrNull() ?: 7)
            InvitedCountResponse(true, data = InvitedCountResponse.Data(invitees(call.user).count { joinedAt(it).isAfter(since) }))
        }
        // One row an invitee of a deleted id.
        backend.route("GET", "user/invitees/deleted/all") { call ->
            val deleted = account(call.user).deletedIds
            val items = invitees(call.user).filter { it.referrer in deleted }.map { DeletedInviteesResponse.Item(it.referrer, 1, name(it)) }
            DeletedInviteesResponse(true, data = DeletedInviteesResponse.Data(ArrayList(items)))
        }

        // ---- pre-registered friends
        backend.route("GET", "user/preregisterFriends") { call ->
            val friends = account(call.user).friends
            val page = (call.query("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val size = call.query("numberInPage")?.toIntOrNull() ?: 10
            val shown = friends.reversed().drop((page - 1) * size).take(size).map { InviteLimits.InviteLimit(it.referId, it.name, it.phone) }
            InviteLimits(
                success = true,
                data = InviteLimits.Data(friends.size, preregisterLimit, ArrayList(shown)),
                limits = InviteLimits.Limits(preregisterLimit, friends.size, friends.size),
            )
        }
        backend.route("POST", "user/preregisterFriends") { call -> preregister(call.user, call.body(InviteSendRequest::class.java)) }
        backend.route("GET", "user/registeredByPreRegistration") { call ->
            val page = (call.query("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val registered = account(call.user).friends.filter { backend.users[it.phone]?.referrer == it.referId }
                .drop((page - 1) * 10).take(10).map { account.ContactInfo(phoneNumber = it.phone, name = it.name) }
            RegisteredByPreRegistrationResponse(true, data = RegisteredByPreRegistrationResponse.Data(ArrayList(registered)))
        }
    }

    fun account(user: UserRecord): Account = accounts.getOrPut(user.phone) { Account(user.id) }

    /** The user who holds refer id [id] (now or before it was deleted). */
    fun owner(id: String?): UserRecord? = id?.let { backend.users.values.firstOrNull { u -> id in account(u).referIds || id in account(u).deletedIds } }

    /** Everyone who registered under one of [user]'s refer ids, deleted ones included. */
    fun invitees(user: UserRecord): List<UserRecord> {
        val account = account(user)
        return backend.users.values.filter { it.referrer != null && (it.referrer in account.referIds || it.referrer in account.deletedIds) }
    }

    /** [user] earns a profit of [rial] now (or at [at]). */
    fun earn(user: UserRecord, title: String, rial: Long, at: LocalDateTime = LocalDateTime.now()) {
        if (rial > 0) account(user).entries += Entry(title, rial, at, PROFIT)
    }

    private fun joinedAt(user: UserRecord) = joined[user.phone] ?: LocalDate.now().atStartOfDay()

    private fun name(user: UserRecord) = "${user.firstName} ${user.lastName}".trim().ifEmpty { user.phone }

    private fun referIds(user: UserRecord): ArrayList<InviteeResponse.Invitee> {
        val all = invitees(user)
        return ArrayList(account(user).referIds.map { id -> InviteeResponse.Invitee(id, all.count { it.referrer == id }, name(user)) })
    }

    /**
     * Days counted back from today ([fromDay] = 0 is today), or pages of days ("page" from 0,
     * "numberInPage" days each); no day before the user's first profit is listed.
     */
    private fun daily(call: Call): WalletOverallDailyResponse {
        val size = call.query("days")?.toIntOrNull() ?: call.query("numberInPage")?.toIntOrNull() ?: 7
        val from = call.query("fromDay")?.toIntOrNull() ?: ((call.query("page")?.toIntOrNull() ?: 0) * size)
        val entries = account(call.user).entries.filter { it.rial > 0 }
        val today = LocalDate.now()
        val history = entries.minOfOrNull { it.at.toLocalDate() }?.let { java.time.temporal.ChronoUnit.DAYS.between(it, today).toInt() + 1 } ?: 1
        val items = (from until minOf(from + size, history)).map { day ->
            val date = today.minusDays(day.toLong())
            WalletOverallDailyResponse.DailyItem(day, date.format(DATE), entries.filter { it.at.toLocalDate() == date }.sumOf { it.rial }.toInt())
        }
        return WalletOverallDailyResponse(true, data = WalletOverallDailyResponse.Data(ArrayList(items), items.sumOf { it.amount.toLong() }))
    }

    /** The last three days' income rows: GET user/wallet/latest without a type (TransactionsApi routes it). */
    fun latest(call: Call): WalletResponse {
        val since = LocalDate.now().minusDays(2).atStartOfDay()
        return rows(call, account(call.user).entries.filter { it.rial > 0 && !it.at.isBefore(since) })
    }

    private fun rows(call: Call, entries: List<Entry>): WalletResponse {
        val page = (call.query("page")?.toIntOrNull() ?: 0).coerceAtLeast(0)
        val rows = entries.sortedByDescending { it.at }.drop(page * 10).take(10).map {
            IncomeResponse(it.at.format(DATE_TIME), IncomeResponse.Info(it.title, amount = it.rial.toInt()), IncomeResponse.Meta(it.code))
        }
        return WalletResponse(true, data = WalletResponse.Data(ArrayList(rows), account(call.user).withdrawableRial))
    }

    /** Profit to wallet credit: POST transaction/credit/withdrawal of type "wallet" (TransactionsApi routes it). */
    fun convert(call: Call): WithdrawalResponse {
        val user = call.user
        val account = account(user)
        val rial = call.field("amountRial")?.toLongOrNull()?.takeIf { it > 0 } ?: fail(400, "invalid_amount", "مبلغ را وارد کنید")
        if (rial < minConvertRial) fail(400, "below_minimum", "حداقل مبلغ تبدیل ${minConvertRial / 10} تومان است")
        if (rial > maxConvertRial) fail(400, "above_maximum", "حداکثر مبلغ تبدیل ${maxConvertRial / 10} تومان است")
        if (rial > account.withdrawableRial) fail(400, "insufficient_income", "درآمد قابل برداشت کافی نیست")
        account.entries += Entry("تبدیل سود به اعتبار", -rial, LocalDateTime.now(), CONVERSION)
        user.walletRial += rial
        return WithdrawalResponse().apply {
            success = true
            data = WithdrawalData().apply {
                withdrawalAmountRial = rial.toInt()
                info = "${rial / 10} تومان به اعتبار کیف پول افزوده شد"
                credit = api.account.Credit(user.walletRial)
            }
        }
    }

    private fun addReferId(user: UserRecord, id: String): BaseResponse {
        if (!id.matches(Regex("[A-Za-z][A-Za-z0-9_]{3,19}"))) fail(400, "invalid_id", "شناسه باید ۴ تا ۲۰ حرف انگلیسی یا رقم باشد و با حرف شروع شود")
        if (owner(id) != null || backend.users.values.any { it.id.equals(id, ignoreCase = true) }) fail(400, "taken", "این شناسه قبلا ثبت شده است")
        val account = account(user)
        if (account.referIds.size >= referIdLimit) fail(400, "too_many", "بیش از $referIdLimit شناسه نمی‌توانید داشته باشید")
        account.referIds += id
        return BaseResponse(true, "شناسه $id ساخته شد")
    }

    /** Each number is pre-registered under the refer id unless it is invalid, a user, or already invited. */
    private fun preregister(user: UserRecord, request: InviteSendRequest): ContactResultModel {
        val account = account(user)
        val referId = request.referId ?: account.referIds.first()
        if (referId !in account.referIds) fail(400, "invalid_refer_id", "این شناسه متعلق به شما نیست")
        if (request.numbers.isEmpty()) fail(400, "no_numbers", "شماره‌ای انتخاب نشده است")
        if (request.numbers.size > preregisterLimit - account.friends.size) fail(400, "limit", "بیش از ${preregisterLimit - account.friends.size} دعوت نمی‌توانید بفرستید")
        val items = request.numbers.map { raw ->
            val phone = raw.filter { it.isDigit() }.let { if (it.startsWith("98")) "0" + it.drop(2) else it }
            val error = when {
                !phone.matches(Regex("09\\d{9}")) -> "شماره نامعتبر است"
                phone in backend.users -> "قبلا ثبت نام کرده است"
                phone in auth.preRegistered -> "قبلا دعوت شده است"
                else -> null
            }
            if (error == null) {
                account.friends += Friend(phone, phone, referId, LocalDateTime.now())
                auth.preRegistered[phone] = referId
                if (request.sendSms) backend.log("backend: invitation SMS to $phone under $referId")
            }
            ContactResultModel.ContactResultItem(raw, false, error)
        }
        return ContactResultModel(true, data = ArrayList(items))
    }

    private fun components(call: Call): LearnComponentResponse {
        val read = account(call.user).read
        val list = if (call.path("section") == "incomeGuide") components else emptyList()
        val page = (call.query("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val size = (call.query("numberInPage")?.toIntOrNull() ?: 10).coerceAtLeast(1)
        val shown = list.drop((page - 1) * size).take(size).map {
            backend.gson.fromJson(backend.gson.toJsonTree(it).asJsonObject.apply {
                addProperty("isNew", it.id !in read)
                add("icon", backend.gson.toJsonTree(LearnData.LearnIcon(it.id in read)))
            }, LearnComponentResponse.Component::class.java)
        }
        return LearnComponentResponse(LearnComponentResponse.Data(shown, page * size < list.size))
    }

    private fun role(invitees: Int) = when {
        invitees >= 50 -> RoleResponse.Data.Role("business", "تجاری", "۵۰ دعوت و بیشتر")
        invitees >= 10 -> RoleResponse.Data.Role("professional", "حرفه‌ای", "۱۰ دعوت و بیشتر")
        invitees >= 3 -> RoleResponse.Data.Role("active", "فعال", "۳ دعوت و بیشتر")
        else -> RoleResponse.Data.Role("normal", "عادی", "کمتر از ۳ دعوت")
    }

    /** The guide's cards, and the income tabs' banners with the guide they open. */
    private fun seed() {
        components += LearnData.LearnComponent(
            id = "c1", title = "دعوت از دوستان", description = "با شناسه خود دوستانتان را دعوت کنید و از خرید آن‌ها سود ببرید.",
            actions = listOf(LearnData.LearnAction("دعوت با شناسه", "https://app.vendor.example/main?page=invite")),
        )
        components += LearnData.LearnComponent(
            id = "c2", title = "تبدیل سود به اعتبار", description = "سود قابل برداشت را به اعتبار کیف پول تبدیل کنید.",
            moreAction = LearnData.LearnMoreAction(text = "حداقل مبلغ تبدیل ۵۰٬۰۰۰ تومان است."),
            primaryButton = LearnData.LearnButton("درآمد من", "#4CAF50", "https://app.vendor.example/main?page=income"),
        )
        components += LearnData.LearnComponent(
            id = "c3", title = "شناسه‌های من", description = "برای هر گروه از دوستان شناسه جدا بسازید.",
            statistics = listOf(LearnData.LearnStatistic("حداکثر شناسه", "۳")),
        )
        val main = backend.module(MainApi::class.java)
        main.markups["businessGuide"] = arrayListOf(
            ApiResponse.FineItem("درآمد من", "سود هر خرید دوستان دعوت‌شده اینجا جمع می‌شود و می‌توانید آن را به اعتبار تبدیل کنید."),
        )
        main.markups["incomeGuide"] = arrayListOf(
            ApiResponse.FineItem("سود از دعوت", "از هر خرید دوستانی که با شناسه شما ثبت نام کنند سهم می‌برید."),
            ApiResponse.FineItem("تبدیل به اعتبار", "سود را از حداقل مبلغ به بالا به اعتبار کیف پول تبدیل کنید."),
        )
        for (section in listOf("income", "invitees", "ids")) {
            main.elements[section] = mutableListOf("banner" to Element(
                id = "$section-banner", title = "راهنمای کسب درآمد", buttonText = "متوجه شدم", markupKey = "incomeGuide",
                picture = ElementData.Picture("android.resource://ir.mimelin.android/drawable/ic_credit_banner"),
            ))
        }
    }

    companion object {
        const val PROFIT = 11
        /** Every user's invite code: the invitation link's prefix, which the app ends with the refer id the friend joins under. */
        const val INVITE_LINK = "https://landing.example?referId="
        const val CONVERSION = 21
        private val DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd")
        private val DATE_TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm")
    }
}
