/*
 * Main screen of the backend replacement: the handshake (the update this app version is offered,
 * the start link), the app config (the inbox's unread count), the elements of each showcase
 * section (slider and banners), the markups (guide texts by key), the in-app announcements, each
 * user's general profits (the cashback figures of the payment screens) and the push ids registered
 * per user and device.
 * Seed: the home showcase's service elements and banner, the guides they show, the profit figures
 * a new user starts with.
 */
package backend

import api.handshake.UpdateModels
import config.AppConfigResponse
import element.ElementsResponse
import ir.mimelin.android.data.model.api.element.Element
import markup.ApiResponse
import messaging.InAppMessagingApi
import oc.ElementData
import profile.ProfileApi
import profile.ProfileApi.ProfileData.Baseline
import profile.ProfileApi.ProfileData.GeneralProfits
import profile.ProfileApi.ProfileData.Limit
import profile.ProfileApi.ProfileData.ServiceProfit

class MainApi(private val backend: Backend) {

    /** The newest version, and the oldest one still allowed to run (older ones must update). */
    var latestVersion = "6.3.2"
    var minimumVersion = "6.0.0"
    var updateMessage = "نسخه جدید برنامه منتشر شد"
    var storeUrl = "market://details?id=ir.mimelin.android"
    var downloadUrl = "https://vendor.example/download"

    /** The link the app is asked to open at start (a campaign), if any. */
    var startLink: String? = null

    /** Elements of each section, with the type (slider, banner) they are listed under. */
    val elements = mutableMapOf<String, MutableList<Pair<String, Element>>>()

    /** Guide texts by markup key. */
    val markups = mutableMapOf<String, ArrayList<ApiResponse.FineItem>>()

    /** Announcements for every user, oldest first; the newest is the one shown. */
    val announcements = mutableListOf<InAppMessagingApi.InAppMessage>()

    /** Unread inbox messages by phone number. */
    val unread = mutableMapOf<String, Int>()

    /** Each user's general profits by phone number, made from the seed on the user's first ask. */
    val profits = mutableMapOf<String, GeneralProfits>()

    /** Registered push ids by phone number, then by device (the app's unique id). */
    val pushIds = mutableMapOf<String, MutableMap<String, String>>()

    init {
        seed()
        backend.route("POST", "handshake") { call -> handshake(call.field("appVersion")) }
        backend.route("GET", "services/appConfig") { call ->
            val phone = call.request.getHeader("Authorization")?.substringAfter(' ')?.let { backend.tokens[it] }
            AppConfigResponse(success = true, data = AppConfigResponse.Data(AppConfigResponse.Inbox(phone?.let { unread[it] ?: 0 })))
        }
        backend.route("GET", "services/elements/{section}") { call ->
            val type = call.query("type")
            val list = elements[call.path("section")].orEmpty().filter { type == null || it.first == type }.map { it.second }
            ElementsResponse(success = true, data = ElementsResponse.Data(list))
        }
        backend.route("GET", "services/markup/{key}") { call ->
            val items = markups[call.path("key")] ?: fail(404, "not_found", "راهنما پیدا نشد")
            ApiResponse(success = true, data = ApiResponse.Data(items))
        }
        backend.route("GET", "services/generalProfits") { call ->
            val mine = profits.getOrPut(call.user.phone) { newUserProfits() }
            ProfileApi(success = true, response = ProfileApi.ProfileData(mine))
        }
        backend.route("POST", "notification/id") { call ->
            val phone = call.user.phone
            val id = call.field("notificationId")?.takeIf { it.isNotBlank() } ?: fail(400, "invalid_id", "notificationId")
            val device = call.field("uniqueId")?.takeIf { it.isNotBlank() } ?: fail(400, "invalid_device", "uniqueId")
            if (call.field("provider") != "firebase") fail(400, "invalid_provider", "provider")
            if (call.field("bundleId").isNullOrBlank()) fail(400, "invalid_bundle", "bundleId")
            pushIds.getOrPut(phone) { mutableMapOf() }[device] = id
            mapOf("success" to true)
        }
        backend.route("GET", "services/inAppMessaging/general") { call ->
            if (call.query("client") != "android") fail(400, "invalid_client", "client")
            val newest = announcements.lastOrNull()
            InAppMessagingApi(
                success = true,
                data = newest?.let { InAppMessagingApi.InAppMessagingData(it.title, it.message, ArrayList(announcements)) },
            )
        }
    }

    /** Publishes an announcement; it is the one the app shows from now on. */
    fun announce(title: String, message: String) {
        announcements += InAppMessagingApi.InAppMessage("m${announcements.size + 1}", title, message, timestamp = System.currentTimeMillis())
    }

    private fun handshake(appVersion: String?): UpdateModels {
        val version = appVersion ?: fail(400, "invalid_version", "appVersion")
        val available = compare(version, latestVersion) < 0
        val update = UpdateModels.UpdateInfo(
            message = updateMessage.takeIf { available },
            link = downloadUrl.takeIf { available },
            url = storeUrl.takeIf { available },
            fallbackUrl = downloadUrl.takeIf { available },
            updateUri = storeUrl.takeIf { available },
            updateUrl = downloadUrl.takeIf { available },
            isUpdateAvailable = available,
            isForceUpdate = available && compare(version, minimumVersion) < 0,
        )
        val config = UpdateModels.Config(startLink?.let { ElementData.Action(link = it) })
        return UpdateModels(success = true, data = UpdateModels.Data(update, config))
    }

    /**
     * The profit figures a new user starts with: a share of each top-up, without a count limit,
     * worked out on the baseline amount; each names the guide its badge opens.
     */
    private fun newUserProfits() = GeneralProfits(
        title = "سود پرداخت‌ها",
        chargeCodeProfit = ServiceProfit("سود خرید کد شارژ", 2f, Limit(isUnlimited = true), markupKey = "chargeCodeProfit"),
        directChargeProfit = ServiceProfit("سود شارژ مستقیم", 3f, Limit(isUnlimited = true), markupKey = "directChargeProfit"),
        baseline = Baseline(100_000),
    )

    /** Compares dotted version numbers part by part ("6.10" is newer than "6.9"). */
    private fun compare(a: String, b: String): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (d != 0) return d
        }
        return 0
    }

    /** The home showcase's services (each opens its screen's link) and banner; art is the app's own. */
    private fun seed() {
        fun element(id: String, title: String, icon: String, link: String, markupKey: String = "", button: String = "") =
            Element(
                id = id, title = title, buttonText = button, markupKey = markupKey,
                picture = ElementData.Picture("android.resource://ir.mimelin.android/drawable/$icon"),
                action = ElementData.Action(type = "link", link = link),
            )
        elements["showcase"] = mutableListOf(
            "slider" to element("bill", "پرداخت قبض", "ic_water_bill", "https://app.vendor.example/bill"),
            "slider" to element("charge", "شارژ موبایل", "ic_gift_card", "https://app.vendor.example/mobile_charge", "mobileChargeGuide", "خرید شارژ"),
            "slider" to element("internet", "بسته اینترنت", "ic_electric_bill", "https://app.vendor.example/internet_package"),
            "slider" to element("cards", "کارت به کارت", "logo_card_default", "https://app.vendor.example/card_to_card"),
            "slider" to element("car", "خدمات خودرو", "ic_car", "https://app.vendor.example/car_services", "carServicesGuide", "ادامه"),
            "slider" to element("insurance", "بیمه", "ic_car_insurance", "https://app.vendor.example/bime_bazaar"),
            "banner" to element("offers", "جشنواره", "ic_credit_banner", "https://vendor.example/offers"),
        )
        markups["mobileChargeGuide"] = arrayListOf(
            ApiResponse.FineItem("شارژ مستقیم", "شماره را وارد کنید، اپراتور و مبلغ را انتخاب کنید و بپردازید."),
            ApiResponse.FineItem("کد شارژ", "کد شارژ پس از پرداخت نمایش داده می‌شود."),
        )
        markups["directChargeProfit"] = arrayListOf(
            ApiResponse.FineItem("سود شارژ مستقیم", "۳ درصد هر شارژ مستقیم به کیف پول شما برمی‌گردد."),
        )
        markups["chargeCodeProfit"] = arrayListOf(
            ApiResponse.FineItem("سود خرید کد شارژ", "۲ درصد هر کد شارژ به کیف پول شما برمی‌گردد."),
        )
        // The utility bill screen's guide, one per kind (the three gas forms share one).
        markups["billInquiryWatterGuide"] = arrayListOf(ApiResponse.FineItem("قبض آب", "شناسه قبض آب را از بالای قبض وارد کنید."))
        markups["billInquiryElecGuide"] = arrayListOf(ApiResponse.FineItem("قبض برق", "شناسه قبض برق را از بالای قبض وارد کنید."))
        markups["billInquiryGasGuide"] = arrayListOf(ApiResponse.FineItem("قبض گاز", "شناسه قبض یا شماره اشتراک گاز را وارد کنید."))
        markups["carServicesGuide"] = arrayListOf(
            ApiResponse.FineItem("استعلام خلافی", "با شماره پلاک، خلافی خودرو یا موتور را ببینید و بپردازید."),
        )
    }
}
