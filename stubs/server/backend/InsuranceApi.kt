/*
 * Insurance of the backend replacement: the seeded car list (brands, their models and each model's
 * price new), the insurers (their share of the tariff, own discount, rating, delivery and the fire
 * covers they sell) and the wizards' configurations. Offers are computed from the answers given
 * (third-party: usage, car age, earlier policy, no-claim factors, claims, the filter; car body: the
 * car's depreciated value and accessories, no-claim years, the covers; fire: the building's value,
 * structure and age, furniture, the extra covers). A chosen offer becomes an insurance purchase
 * (a [PaymentsApi] transaction of type "insurance", waiting) with its policy holder; its documents
 * are uploaded and kept, its delivery (place and a time offered for the city) is set when it is
 * completed, and only then is it invoiced and paid through [PaymentsApi]; once paid it is listed
 * under the user's insurances. Amounts are in rial.
 */
package backend

import api.insurance.body.CarBodyResponse
import api.insurance.complete.CompleteCarInsuranceResponse
import api.insurance.config.BimeConfigsResponse
import api.insurance.thirdparty.CarThirdPartyOffersResponse
import api.insurance.thirdparty.CarThirdPartyResponse
import app.insurance.CarInvoiceResponse
import app.insurance.CarModel
import app.insurance.CarsResponse
import app.insurance.CitiesResponse
import app.insurance.DeliveryTimesResponse
import app.insurance.Insurance
import app.insurance.Invoice
import app.insurance.fire.PrePurchasePrivoTraResponse
import app.insurance.fire.PrivoTraConfigResponse
import app.insurance.fire.PrivoTraOfferRequest
import app.insurance.fire.PrivoTraOfferResponse
import app.insurance.fire.PrivoTraPurchaseRequest
import calendar.PersianCalendar
import inquiry.InquiryResponse
import insurance.CarBrand
import insurance.MyInsuranceResponse
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.body.CarBodyOptions
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.body.initialize.ImageField
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.Company
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.FileUploadResponse
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.thirdparty.ThirdPartyConfig
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.thirdparty.ThirdPartyConfigResponse
import ir.mimelin.android.data.model.api.transaction.Transaction
import java.time.DayOfWeek
import java.time.LocalDate
import model.ValueItem
import okhttp3.MultipartReader
import okio.Buffer

class InsuranceApi(private val backend: Backend) {

    /** An insurer: its share of the tariff, its own discount (percent), how it delivers, its fire covers. */
    class Insurer(
        val company: Company, val factor: Double, val discountPercent: Int, val rate: Float,
        val deliveryType: String, val fireCovers: Set<String>,
    )

    val insurers = listOf(
        Insurer(Company("بیمه ایران", "iran"), 1.0, 0, 4.5f, "required", setOf("earthquake", "flood", "theft")),
        Insurer(Company("بیمه آسیا", "asia"), 1.08, 10, 4.2f, "optional", setOf("earthquake", "flood")),
        Insurer(Company("بیمه دانا", "dana"), 0.96, 5, 3.9f, "no_delivery", setOf("earthquake", "theft")),
    )

    /** Each model's price new, by its English name. */
    val carValues = mutableMapOf("206" to 5_000_000_000L, "405" to 4_500_000_000L, "pride" to 2_500_000_000L, "tiba" to 3_000_000_000L, "cbr" to 900_000_000L)

    val cars = listOf(
        brand("1", "پژو", "peugeot", "car", "206" to "۲۰۶", "405" to "۴۰۵"),
        brand("2", "سایپا", "saipa", "car", "pride" to "پراید", "tiba" to "تیبا"),
        brand("3", "هوندا", "honda", "motorcycle", "cbr" to "سی‌بی‌آر"),
    )

    private val carUsages = arrayListOf(ValueName("personal", "شخصی"), ValueName("taxi", "تاکسی"), ValueName("cargo", "باری"))

    /** The yearly third-party tariff of each usage that can be insured now. */
    private val usageTariff = mapOf("personal" to 25_000_000L, "taxi" to 32_000_000L)

    private fun discounts(vararg percents: Int) =
        percents.map { ValueName("$it", if (it == 0) "بدون تخفیف" else "$it درصد") }.toCollection(ArrayList())

    val thirdPartyConfig = ThirdPartyConfig(
        carUsages = carUsages,
        activeCarUsage = usageTariff.keys.toList(),
        liabilityPropertyDamage = listOf(200_000_000L, 400_000_000L, 800_000_000L),
        policyTerm = listOf(6, 12),
        coverages = arrayListOf(ValueName("none", "بدون پوشش اضافه"), ValueName("driver", "حوادث راننده")),
        noDamageFactors = discounts(0, 10, 20, 30, 50, 70),
        driverNoDamageFactors = discounts(0, 5, 10, 20),
        companies = ArrayList(insurers.map { it.company }),
    )

    private val fireTypes = listOf(item("آپارتمان", "apartment"), item("ویلایی", "villa"), item("مجتمع", "complex"))
    private val structures = mapOf("concrete" to 0.0004, "steel" to 0.0005, "brick" to 0.0008)
    private val structureNames = listOf(item("بتنی", "concrete"), item("فلزی", "steel"), item("آجری", "brick"))

    /** The extra fire covers and what each adds to the premium (percent). */
    private val fireCovers = linkedMapOf("earthquake" to ("زلزله" to 30), "flood" to ("سیل" to 10), "theft" to ("سرقت" to 15))

    val fireConfig = PrivoTraConfigResponse.Data(
        privoTraCoverages = fireCovers.map { (key, cover) -> item(cover.first, key) },
        buildingTypes = fireTypes,
        buildingStructureTypes = structureNames,
        productionYear = PrivoTraConfigResponse.ProductionYear(1340, PersianCalendar().currentYear().toLong(), 1),
        floorArea = PrivoTraConfigResponse.FloorArea(20, 5000, 1),
        propertiesValueRial = PrivoTraConfigResponse.PropertiesValueRial(0, 20_000_000_000, 1_000_000),
        priceRialPerSquare = PrivoTraConfigResponse.PriceRialPerSquare(10_000_000, 1_000_000_000, 1_000_000),
        apartmentCount = PrivoTraConfigResponse.ApartmentCount(1, 500, 1),
    )

    /** A purchase: its payment, the offer's price and discount, what the car wizards answered, its documents and delivery. */
    class Policy(val token: String, val owner: String, val kind: Insurance.InsuranceKind, val deliveryType: String) {
        var priceRial = 0L
        var discountRial = 0L
        var deliveryCostRial = 0L
        var completed = false
        var paid = false
        val holder = mutableMapOf<String, String>()
        val documents = mutableMapOf<String, String>()
        var delivery: Map<String, String> = emptyMap()
        var fire: PrivoTraPurchaseRequest? = null
        val taxRial get() = priceRial * 9 / 100
    }

    /** Every purchase by its transaction identifier, and the files uploaded (identifier/field to bytes). */
    val policies = linkedMapOf<String, Policy>()
    val files = mutableMapOf<String, ByteArray>()

    private val payments get() = backend.module(PaymentsApi::class.java)
    private val provinces get() = backend.module(ShopApi::class.java).provinces

    init {
        payments.onPaid += { payment -> policies.values.firstOrNull { it.token == payment.token }?.paid = true }
        backend.route("GET", "products/bime/cars") { CarsResponse(true, data = ArrayList(cars)) }
        backend.route("GET", "products/bime/configs/{type}") { call ->
            when (call.path("type")) {
                "thirdParty" -> ThirdPartyConfigResponse(true, data = thirdPartyConfig)
                "carBody" -> BimeConfigsResponse(true, data = carBodyOptions())
                else -> fail(404, "not_found", "نوع بیمه نادرست است")
            }
        }
        backend.route("POST", "products/bime/car/thirdParty/offers") { call ->
            CarThirdPartyOffersResponse(true, data = ArrayList(thirdPartyOffers(call.form).map { it.second }))
        }
        backend.route("POST", "products/bime/car/thirdParty") { call ->
            val (insurer, offer) = chosen(thirdPartyOffers(call.form), call.form["offer"])
            val months = call.form["policyTerm"]?.toIntOrNull() ?: 12
            val fields = listOf(ImageField("carCard", "کارت خودرو", true), ImageField("previousPolicy", "بیمه‌نامه قبلی"))
            CarThirdPartyResponse(true, data = create(call, insurer, Insurance.InsuranceKind.InsuranceCategory.thirdparty, offer.title!!, months, fields, offer.price!!, offer.discount ?: 0))
        }
        backend.route("POST", "products/bime/car/body/offers") { call ->
            InquiryResponse(ArrayList(carBodyOffers(call.form).map { it.second }), true)
        }
        backend.route("POST", "products/bime/car/body") { call -> CarBodyResponse(true, data = carBody(call, null)) }
        backend.route("PUT", "products/bime/car/body") { call -> CarBodyResponse(true, data = carBody(call, open(call, call.form["identifier"]))) }
        backend.route("POST", "products/bime/uploader") { call -> upload(call) }
        backend.route("GET", "products/bime/cities") { CitiesResponse(true, provinces) }
        backend.route("GET", "products/bime/deliveryTimes/{identifier}") { call ->
            open(call, call.path("identifier"))
            DeliveryTimesResponse(true, data = deliveryTimes(call.query("city")))
        }
        backend.route("PUT", "products/bime/car/complete") { call -> CompleteCarInsuranceResponse(true, data = complete(call)) }
        backend.route("GET", "products/bime/car/invoice/{identifier}") { call ->
            CarInvoiceResponse(true, data = invoice(policyOf(call, call.path("identifier"))))
        }
        backend.route("GET", "products/bime/payment/{identifier}") { call ->
            val policy = open(call, call.path("identifier"))
            if (!policy.completed) fail(400, "not_completed", "ابتدا اطلاعات بیمه‌نامه را کامل کنید")
            payments.waysToPay(call, payments.payments.getValue(policy.token))
        }
        backend.route("GET", "products/bime/myInsurances") { call ->
            val mine = policies.values.filter { it.owner == call.user.phone && it.paid }.reversed()
            MyInsuranceResponse(mine.map { payments.payments.getValue(it.token).transaction }, true)
        }
        backend.route("GET", "products/bime/privoTra/configs") { PrivoTraConfigResponse(fireConfig, true) }
        backend.route("POST", "products/bime/privoTra") { call ->
            PrivoTraOfferResponse(fireOffers(call.body(PrivoTraOfferRequest::class.java)).map { it.second }, true)
        }
        backend.route("POST", "products/bime/privoTra/prePurchase") { call -> prePurchase(call) }
        backend.route("PUT", "products/bime/generalInsurances/complete") { call -> completeFire(call) }
    }

    // ---- the third-party wizard ----

    /** Each insurer's offer for the answers in [form], cheapest first. */
    fun thirdPartyOffers(form: Map<String, String>): List<Pair<Insurer, ValueItem>> {
        val tariff = usageTariff[form["carUsage"]] ?: fail(400, "invalid_usage", "نوع کاربری خودرو را انتخاب کنید")
        car(form)
        val age = carAge(form)
        var premium = tariff * (100 + 2 * (age - 15).coerceAtLeast(0)) / 100
        if (form["previousInsurance"] == "without") premium = premium * 120 / 100
        // A new owner does not inherit the car's no-claim discount.
        val noClaim = if (form["ownerChange"] == "ownership_change") 0 else percent(form["noDamageFactor"], thirdPartyConfig.noDamageFactors)
        val driverNoClaim = percent(form["driverNoDamageFactor"], thirdPartyConfig.driverNoDamageFactors)
        val claims = 10 * count(form["propertyDamageCount"]) + 20 * count(form["lifeDamageCount"]) + 5 * count(form["driverDamageCount"])
        premium = premium * (100 - noClaim - driverNoClaim + claims).coerceAtLeast(30) / 100
        val covers = thirdPartyConfig.liabilityPropertyDamage
        val damage = form["liabilityPropertyDamage"]?.toLongOrNull() ?: covers.first()
        if (damage !in covers) fail(400, "invalid_cover", "سقف تعهد مالی نادرست است")
        premium += premium * 2 * ((damage - covers.first()) / 100_000_000) / 100
        if (form["coverage"] == "driver") premium = premium * 108 / 100
        val months = form["policyTerm"]?.toIntOrNull() ?: 12
        if (months !in thirdPartyConfig.policyTerm) fail(400, "invalid_term", "مدت بیمه‌نامه نادرست است")
        premium = premium * months / 12
        return insurers.map { insurer ->
            val gross = (premium * insurer.factor).toLong()
            val discount = gross * insurer.discountPercent / 100
            insurer to ValueItem(insurer.company.nameEn, "شخص ثالث ${insurer.company.name}", insurer.company.name, "", gross - discount, discount, insurer.rate)
        }.sortedBy { it.second.price }
    }

    private fun percent(value: String?, choices: List<ValueName>): Int {
        if (value == null) return 0
        return choices.firstOrNull { it.value == value }?.value?.toInt() ?: fail(400, "invalid_factor", "تخفیف عدم خسارت نادرست است")
    }

    private fun count(value: String?) = value?.toIntOrNull()?.takeIf { it >= 0 } ?: if (value == null) 0 else fail(400, "invalid_count", "تعداد خسارت نادرست است")

    /** The model of the car asked about; a motorcycle or an unknown brand or model is refused. */
    private fun car(form: Map<String, String>): CarModel {
        val brand = cars.firstOrNull { it.nameEn == form["carBrand"] && it.type == "car" } ?: fail(400, "invalid_car", "برند خودرو را انتخاب کنید")
        return brand.models.firstOrNull { it.nameEn == form["carModel"] } ?: fail(400, "invalid_car", "مدل خودرو را انتخاب کنید")
    }

    /** Years since the car was made (its Persian production year), from 0 to 40. */
    private fun carAge(form: Map<String, String>): Int {
        val age = PersianCalendar().currentYear() - (form["productionYear"]?.toIntOrNull() ?: -1)
        if (age !in 0..40) fail(400, "invalid_year", "سال ساخت خودرو نادرست است")
        return age
    }

    private fun <T> chosen(offers: List<Pair<Insurer, T>>, id: String?) =
        offers.firstOrNull { it.first.company.nameEn == id } ?: fail(400, "invalid_offer", "پیشنهاد انتخاب‌شده پیدا نشد")

    // ---- the car body wizard ----

    private fun carBodyOptions(): CarBodyOptions = backend.gson.fromJson(
        backend.gson.toJson(
            mapOf(
                "noDamageYears" to (0..5).toList(),
                "currentYears" to listOf("${PersianCalendar().currentYear()}"),
                "countryValues" to listOf(ValueName("foreign", "خارجی"), ValueName("domestic", "داخلی")),
                "priceFluctuationOptions" to listOf(ValueName("0", "بدون پوشش"), ValueName("10", "۱۰ درصد"), ValueName("20", "۲۰ درصد")),
                "partsTheftOptions" to listOf(ValueName("0", "بدون پوشش"), ValueName("50", "۵۰ درصد"), ValueName("100", "۱۰۰ درصد")),
            )
        ),
        CarBodyOptions::class.java,
    )

    /**
     * Each insurer's car body offer: a yearly rate (higher for a foreign car) of the car's value
     * less 4% a year of age (at most half) plus its accessories, less the no-claim discount (10% a
     * year of car body policies, at most 60%, or 5% a year of third-party ones, at most 30%), plus
     * the covers chosen.
     */
    fun carBodyOffers(form: Map<String, String>): List<Pair<Insurer, InquiryResponse.Offer>> {
        val model = car(form)
        val age = if (form["previousInsurance"] == "new") 0 else carAge(form)
        val accessories = form["accessoriesValue"]?.let { it.toLongOrNull()?.takeIf { v -> v >= 0 } ?: fail(400, "invalid_value", "ارزش لوازم جانبی نادرست است") } ?: 0
        val value = carValues.getValue(model.nameEn!!) * (100 - (4 * age).coerceAtMost(50)) / 100 + accessories
        var premium = value * (if (form["isDomestic"] == "true") 10 else 13) / 1000
        val years = form["noDamageYears"]?.toIntOrNull()?.coerceIn(0, 5) ?: 0
        premium = premium * (100 - if (form["previousInsurance"] == "invalid") (10 * years).coerceAtMost(60) else (5 * years).coerceAtMost(30)) / 100
        val fluctuation = form["priceFluctuationCover"]?.toIntOrNull() ?: 0
        val theft = form["partsTheftCover"]?.toIntOrNull() ?: 0
        val extras = fluctuation / 2 + theft / 5 + listOf("driverCover" to 5, "noPenaltyCover" to 15, "keyLockCover" to 3, "thirdPartyExtension" to 4)
            .sumOf { (cover, percent) -> if (form[cover] == "true") percent else 0 }
        premium = premium * (100 + extras) / 100
        return insurers.map { insurer ->
            val gross = (premium * insurer.factor).toLong()
            val discount = gross * insurer.discountPercent / 100
            insurer to InquiryResponse.Offer(insurer.company.nameEn, "بدنه ${insurer.company.name}", insurer.company.name, "", gross - discount, discount)
        }.sortedBy { it.second.getPrice() }
    }

    /** Creates the car body purchase of the chosen offer, or updates [policy] with new answers. */
    private fun carBody(call: Call, policy: Policy?): Transaction {
        val (insurer, offer) = chosen(carBodyOffers(call.form), call.form["offer"])
        val fields = listOf(ImageField("carPhoto", "عکس خودرو", true))
        if (policy == null) return create(call, insurer, Insurance.InsuranceKind.InsuranceCategory.carBody, offer.title!!, 12, fields, offer.getPrice()!!, offer.getDiscount() ?: 0)
        val transaction = payments.payments.getValue(policy.token).transaction
        policy.holder.putAll(holder(call.form))
        price(policy, offer.getPrice()!!, offer.getDiscount() ?: 0)
        transaction.title = offer.title
        transaction.info = Transaction.Info(insurance = Insurance(offer.title, insurer.deliveryType, policy.kind.copy(company = insurer.company)))
        return transaction
    }

    // ---- the purchase ----

    /** A purchase of [insurer]'s offer of [category] for the policy holder in the request, waiting for payment. */
    private fun create(
        call: Call, insurer: Insurer, category: Insurance.InsuranceKind.InsuranceCategory, title: String, months: Int,
        fields: List<ImageField>, priceRial: Long, discountRial: Long,
    ): Transaction {
        val holder = if (category == Insurance.InsuranceKind.InsuranceCategory.privoTra) emptyMap() else holder(call.form)
        val kind = Insurance.InsuranceKind(1000 + policies.size + 1, title, insurer.company, category, months.toDouble(), fields)
        val token = payments.create(call, "insurance", title, 0, Transaction.Info(insurance = Insurance(title, insurer.deliveryType, kind))).data!!.token!!
        val policy = Policy(token, call.user.phone, kind, insurer.deliveryType)
        policy.holder.putAll(holder)
        price(policy, priceRial, discountRial)
        val transaction = payments.payments.getValue(token).transaction
        policies[transaction.identifier] = policy
        return transaction
    }

    /** The policy holder of a car insurance: names, a national id of 10 digits, a birth date and a mobile of 11. */
    private fun holder(form: Map<String, String>): Map<String, String> {
        val holder = listOf("firstName", "lastName", "nationalId", "birthDate", "mobile").associateWith { form[it].orEmpty().trim() }
        if (holder.values.any { it.isEmpty() }) fail(400, "invalid_holder", "مشخصات بیمه‌گذار را کامل وارد کنید")
        if (!holder.getValue("nationalId").matches(Regex("\\d{10}"))) fail(400, "invalid_national_id", "کد ملی باید ۱۰ رقم باشد")
        if (!holder.getValue("mobile").matches(Regex("09\\d{9}"))) fail(400, "invalid_mobile", "شماره موبایل نادرست است")
        return holder
    }

    /** Sets what [policy] costs: the offer's price, its tax and the delivery, on its transaction too. */
    private fun price(policy: Policy, priceRial: Long, discountRial: Long) {
        policy.priceRial = priceRial
        policy.discountRial = discountRial
        val total = priceRial + policy.taxRial + policy.deliveryCostRial
        payments.payments.getValue(policy.token).transaction.run {
            this.priceRial = "$total"
            priceToman = "${total / 10}"
        }
    }

    /** The caller's purchase [identifier]. */
    private fun policyOf(call: Call, identifier: String?): Policy =
        policies[identifier]?.takeIf { it.owner == call.user.phone } ?: fail(404, "not_found", "بیمه‌نامه پیدا نشد")

    /** The caller's purchase [identifier] while it still waits for payment. */
    private fun open(call: Call, identifier: String?): Policy = policyOf(call, identifier).also {
        if (!payments.payments.getValue(it.token).isOpen) fail(400, "closed", "این بیمه‌نامه قبلا پرداخت شده است")
    }

    /** Keeps a document of a purchase (multipart: identifier, field, file) and answers its address. */
    private fun upload(call: Call): FileUploadResponse {
        val boundary = call.request.getHeader("Content-Type")?.substringAfter("boundary=", "")?.takeIf { it.isNotEmpty() }
            ?: fail(400, "invalid_file", "فایلی فرستاده نشد")
        val reader = MultipartReader(Buffer().write(call.bodyBytes), boundary)
        val parts = mutableMapOf<String, ByteArray>()
        while (true) {
            val part = reader.nextPart() ?: break
            parts[part.headers["Content-Disposition"].orEmpty().substringAfter("name=\"").substringBefore('"')] = part.body.readByteArray()
        }
        val identifier = parts["identifier"]?.let { String(it) }
        val policy = open(call, identifier)
        val field = parts["field"]?.let { String(it) }?.takeIf { f -> policy.kind.imageFields.orEmpty().any { it.field == f } }
            ?: fail(400, "invalid_field", "این مدرک خواسته نشده است")
        val bytes = parts["file"]?.takeIf { it.isNotEmpty() } ?: fail(400, "invalid_file", "فایل خالی است")
        files["$identifier/$field"] = bytes
        val url = call.request.requestUrl!!.newBuilder().encodedPath("/api/products/bime/files/$identifier/$field").query(null).build().toString()
        policy.documents[field] = url
        return FileUploadResponse(true, data = FileUploadResponse.UploadData(url))
    }

    /** The delivery windows for [city]: mornings and afternoons of the next three days other than Friday. */
    fun deliveryTimes(city: String?): ArrayList<DeliveryTimesResponse.DeliveryTimesData> {
        if (provinces.none { p -> p.cities.any { it.code == city } }) fail(400, "invalid_city", "شهر را انتخاب کنید")
        val days = generateSequence(LocalDate.now().plusDays(1)) { it.plusDays(1) }.filter { it.dayOfWeek != DayOfWeek.FRIDAY }.take(3)
        return days.flatMap { day ->
            listOf(9 to 13, 14 to 18).map { (from, to) ->
                DeliveryTimesResponse.DeliveryTimesData("$day", "${day}T%02d:00".format(from), slot(day, from), slot(day, to))
            }
        }.toCollection(ArrayList())
    }

    private fun slot(day: LocalDate, hours: Int): DeliveryTimesResponse.TimeSlot {
        val (y, m, d) = PersianCalendar.toPersian(day.year, day.monthValue, day.dayOfMonth).toList()
        val weekDays = listOf("شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه")
        return DeliveryTimesResponse.TimeSlot(weekDays[(day.dayOfWeek.value + 1) % 7], "$d", PersianCalendar.MONTH_NAMES[m - 1], "$y", hours, 0)
    }

    /**
     * Completes a car insurance purchase: every required document uploaded for it, and the
     * delivery its insurer asks for (province, city, address and one of the times offered for the
     * city; optional deliveries only when a time is given), which adds its cost.
     */
    private fun complete(call: Call): Transaction {
        val form = call.form
        val policy = open(call, form["identifier"])
        val missing = policy.kind.imageFields.orEmpty().filter { it.required && form["documents[${it.field}]"] != policy.documents[it.field] }
        if (missing.isNotEmpty()) fail(400, "documents_missing", "مدارک ${missing.joinToString { it.label.orEmpty() }} را بارگذاری کنید")
        val delivered = policy.deliveryType == "required" || policy.deliveryType == "optional" && form["deliveryDateTime"] != null
        if (delivered) {
            val city = form["city"]
            if (provinces.none { p -> p.name == form["province"] && p.cities.any { it.code == city } }) fail(400, "invalid_city", "استان و شهر را انتخاب کنید")
            if (form["address"].isNullOrBlank()) fail(400, "invalid_address", "نشانی را وارد کنید")
            if (deliveryTimes(city).none { it.dateTime == form["deliveryDateTime"] }) fail(400, "invalid_time", "زمان تحویل را انتخاب کنید")
        }
        policy.delivery = if (delivered) listOf("province", "city", "address", "deliveryDay", "deliveryDateTime", "description").mapNotNull { k -> form[k]?.let { k to it } }.toMap() else emptyMap()
        policy.deliveryCostRial = if (delivered) DELIVERY_COST else 0
        price(policy, policy.priceRial, policy.discountRial)
        policy.completed = true
        return payments.payments.getValue(policy.token).transaction
    }

    private fun invoice(policy: Policy): Invoice {
        val total = policy.priceRial + policy.taxRial + policy.deliveryCostRial
        val issued = payments.payments.getValue(policy.token).transaction.issuedAt
        return Invoice(
            date = "$issued.000", preTaxPrice = policy.priceRial.toInt(), totalPrice = total.toInt(),
            price = (policy.priceRial + policy.discountRial).toInt(), discount = policy.discountRial.toFloat(),
            taxCost = policy.taxRial.toInt(), paidAmount = 0, payableAmount = total.toInt(), deliveryCost = policy.deliveryCostRial.toInt(),
        )
    }

    // ---- fire insurance ----

    /**
     * Each insurer's fire offer for [request] (checked against the configured ranges): a rate of
     * the building's value by its structure (a fifth more past 30 years), the furniture's value,
     * the extra covers asked for (an insurer without one of them makes no offer).
     */
    fun fireOffers(request: PrivoTraOfferRequest): List<Pair<Insurer, PrivoTraOfferResponse.InsuranceOfferItem>> {
        val c = fireConfig
        fun inRange(value: Long?, min: Long, max: Long, what: String) =
            value?.takeIf { it in min..max } ?: fail(400, "invalid_$what", "مقدار $what نادرست است")
        val type = fireTypes.firstOrNull { it.nameEn == request.buildingType } ?: fail(400, "invalid_building", "نوع ملک را انتخاب کنید")
        val rate = structures[request.structureType] ?: fail(400, "invalid_structure", "نوع سازه را انتخاب کنید")
        val year = inRange(request.productionYear?.toLong(), c.productionYear.min, c.productionYear.max, "productionYear")
        val area = inRange(request.floorArea?.toLong(), c.floorArea.min, c.floorArea.max, "floorArea")
        val perSquare = inRange(request.priceRialPerSquare, c.priceRialPerSquare.min, c.priceRialPerSquare.max, "priceRialPerSquare")
        val furniture = inRange(request.propertiesValueRial ?: 0, c.propertiesValueRial.min, c.propertiesValueRial.max, "propertiesValueRial")
        val units = if (type.nameEn == "complex") inRange(request.apartmentCount?.toLong(), c.apartmentCount.min, c.apartmentCount.max, "apartmentCount") else 1
        if (request.extraCoverages.any { it !in fireCovers }) fail(400, "invalid_cover", "پوشش نادرست است")
        var premium = (area * perSquare * units * rate).toLong() + furniture * 6 / 10_000
        if (PersianCalendar().currentYear() - year > 30) premium = premium * 120 / 100
        premium = premium * (100 + request.extraCoverages.sumOf { fireCovers.getValue(it).second }) / 100
        return insurers.filter { it.fireCovers.containsAll(request.extraCoverages) }.map { insurer ->
            val gross = (premium * insurer.factor).toLong()
            val discount = gross * insurer.discountPercent / 100
            insurer to PrivoTraOfferResponse.InsuranceOfferItem(
                urlName = insurer.company.nameEn, hasDelivery = false, discountAmount = discount, needToVisit = false,
                rate = insurer.rate, priceRial = gross - discount, name = insurer.company.name, logo = "", companyUrlName = insurer.company.nameEn,
            )
        }.sortedBy { it.second.priceRial }
    }

    /** The purchase of the company's fire offer for the request, waiting for the holder's details. */
    private fun prePurchase(call: Call): PrePurchasePrivoTraResponse {
        val request = call.body(PrivoTraOfferRequest::class.java)
        val (insurer, offer) = chosen(fireOffers(request), request.companyName)
        val title = "بیمه آتش‌سوزی ${insurer.company.name}"
        val transaction = create(call, insurer, Insurance.InsuranceKind.InsuranceCategory.privoTra, title, 12, emptyList(), offer.priceRial!!, offer.discountAmount ?: 0)
        val policy = policies.getValue(transaction.identifier)
        return PrePurchasePrivoTraResponse(
            PrePurchasePrivoTraResponse.PrivoTraData(
                structureTypeFa = structureNames.first { it.nameEn == request.structureType }.name, priceRial = transaction.priceRial.toLong(),
                transactionIdentifier = transaction.identifier, productionYear = request.productionYear, propertiesValueRial = request.propertiesValueRial,
                companyFa = insurer.company.name, buildingTypeFa = fireTypes.first { it.nameEn == request.buildingType }.name,
                apartmentCount = request.apartmentCount, extraCoverages = request.extraCoverages, structureType = request.structureType,
                company = insurer.company.nameEn, buildingType = request.buildingType, floorArea = request.floorArea,
            ).also { backend.log("insurance: fire offer ${policy.kind.title} ${it.priceRial} rial") },
            success = true,
        )
    }

    /**
     * Completes a fire insurance purchase with its holder (name, national id of 10 digits, birth
     * date, mobile and landline of 11) and the insured place (a city of the province, address,
     * plaque, postal code of 10), and answers its ways to pay.
     */
    private fun completeFire(call: Call): Any {
        val request = call.body(PrivoTraPurchaseRequest::class.java)
        val policy = open(call, request.identifier)
        if (policy.kind.category != Insurance.InsuranceKind.InsuranceCategory.privoTra) fail(400, "invalid_insurance", "این بیمه‌نامه آتش‌سوزی نیست")
        val digits = mapOf(request.nationalId to 10, request.phoneNumber to 11, request.landlinePhone to 11, request.postalCode to 10)
        if (request.name.isNullOrBlank() || request.birthDate.isNullOrBlank() || digits.any { (v, n) -> v?.matches(Regex("\\d{$n}")) != true })
            fail(400, "invalid_holder", "مشخصات بیمه‌گذار را کامل وارد کنید")
        if (provinces.none { p -> p.nameFa == request.province && p.cities.any { it.name == request.city } }) fail(400, "invalid_city", "استان و شهر را انتخاب کنید")
        if (request.address.isNullOrBlank() || request.plateNumber == null) fail(400, "invalid_address", "نشانی و پلاک را وارد کنید")
        policy.fire = request
        policy.completed = true
        return payments.waysToPay(call, payments.payments.getValue(policy.token))
    }

    private fun brand(id: String, name: String, nameEn: String, type: String, vararg models: Pair<String, String>): CarBrand = backend.gson.fromJson(
        backend.gson.toJson(
            mapOf(
                "id" to id, "name" to name, "nameEn" to nameEn, "type" to type,
                "models" to models.map { (en, fa) -> CarModel(fa, en, nameEn, type, name) },
            )
        ),
        CarBrand::class.java,
    )

    private fun item(name: String, nameEn: String) = PrivoTraConfigResponse.ItemData(name, nameEn)

    companion object {
        const val DELIVERY_COST = 500_000L
    }
}
