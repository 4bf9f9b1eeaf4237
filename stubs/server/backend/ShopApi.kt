/*
 * The shop of the backend replacement: a small catalogue (categories with subcategories, stores,
 * products with colours, prices, discounts and stock) loaded when the module is installed, the
 * showcase built from it, product / store / category details, product lists filtered, sorted and
 * paged, search, and per user the carts (one per store, with quantities checked against stock and
 * totals computed), the wish list, delivery addresses, paid orders and product reviews.
 * Other product types (CharityApi's) add their categories, stores and products to the same catalogue;
 * the showcase and the listings keep to the product type a request names ("shop" when it names none).
 *
 * Prices as the app reads them: a product's `price` is rial before its discount (`discount` is the
 * percent), its `basePrice` / `discountedPrice` are toman before / after the discount; a cart line's
 * `totalPriceRial` is what the line costs after the discount, `discountRial` what the discount takes.
 */
package backend

import ir.mimelin.android.data.model.api.shop.Cart
import ir.mimelin.android.data.model.api.shop.CartProduct
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import ir.mimelin.android.data.model.api.shop.TermsOfServicesItem
import ir.mimelin.android.data.model.api.shop.address.Address
import ir.mimelin.android.data.model.api.transaction.Transaction
import product.ProductSectionState.ProductSectionContent.ProductSection
import api.address.AddressResponse
import api.common.BaseResponse
import app.insurance.CitiesResponse
import app.insurance.CityItem
import app.insurance.Province
import okio.Buffer
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import rating.RateAndCommentsResponse
import rating.SetCommentRequest
import rating.SetCommentResponse
import shop.dto.CartInvoiceRequest
import shop.dto.EligibleProductsToCommentResponse
import shop.dto.ItemData
import shop.dto.ProductFileResponse
import shop.dto.PurchaseOrderDetailsResponse
import shop.dto.PurchaseStatesItem
import shop.dto.PurchasesStateResponse
import shop.dto.RateAndComment
import shop.dto.AddToWishlistResponse
import shop.dto.CartRequest
import shop.dto.CartState
import shop.dto.Category
import shop.dto.CategoriesResponse
import shop.dto.CategoryStoresResponse
import shop.dto.DeleteShopCartRequest
import shop.dto.MoreInfoRequestResult
import shop.dto.ProductSubcategory
import shop.dto.ProductsResponse
import shop.dto.ShopSearchResponse
import shop.dto.ShopSortConfigResponse
import shop.dto.ShopsResponse
import shop.dto.WishlistResponse

/**
 * Serves the shop endpoints from in-memory state: a catalogue seeded at construction, and, per
 * user phone, a Customer holding cart lines, wish list, per-store delivery details, addresses and
 * orders. The routes registered in init go through item lookup, filtering, sorting and paging
 * helpers, and cart contents and totals are computed from the lines on each request. Checkout runs
 * in order: deliverTo records delivery details per store, then pay creates a payment and remembers
 * the stores under its token in checkouts. The payments module's onPaid hook then turns those
 * carts into orders through placeOrders. Reviews are one shared list, and a new review needs the
 * product among the user's orders.
 */
class ShopApi(private val backend: Backend) {

    /** A catalogue product and where it sits. */
    class Item(val product: Product, val categoryId: String, val subCategoryId: String, val order: Int)

    /** One line of a user's cart: [quantity] of [productId] in colour [colorId]. */
    class Line(val itemId: String, val productId: String, val colorId: String?, var quantity: Int) {
        /** The buyer's answers to the product's special fields (typed text, uploaded file urls). */
        var fields: List<Product.ProductField>? = null
    }

    /** A paid cart: what was bought, where it goes and the payment; [state] is a purchase state name. */
    class Order(
        val id: String, val shopId: String, val lines: List<Line>, val cart: Cart, val address: Address?,
        val deliveryType: String?, val payment: PaymentsApi.Payment, var state: String = "processing",
    )

    /** A user's review of a product. */
    class Review(
        val id: String, val owner: String, val productId: String, var title: String, var comment: String,
        var rate: Int, var suggestion: String, val createdAt: String,
    )

    /** A user's shop state. */
    class Customer {
        val lines = mutableListOf<Line>()
        val wishlist = linkedSetOf<String>()
        /** What the user filled in for each store's cart (delivery method, address, time …). */
        val extraInfo = mutableMapOf<String, Map<String, String>>()
        var lineCount = 0
        val addresses = mutableListOf<Address>()
        var addressCount = 0
        val orders = mutableListOf<Order>()
    }

    val categories = mutableListOf(
        Category(id = "c1", categoryId = "c1", title = "پوشاک", productType = "shop"),
        Category(id = "c2", categoryId = "c2", title = "دیجیتال", productType = "shop"),
    )
    val subCategories = mapOf(
        "c1" to listOf(ProductSubcategory("s11", "پیراهن", "shop", slugs = listOf("shirt")), ProductSubcategory("s12", "کفش", "shop", slugs = listOf("shoes"))),
        "c2" to listOf(ProductSubcategory("s21", "موبایل", "shop", slugs = listOf("mobile")), ProductSubcategory("s22", "کارت هدیه", "shop", slugs = listOf("gift"))),
    )
    val stores = mutableListOf(
        Store("st1", "فروشگاه نیلوفر", "پوشاک ایرانی", persianCategory = "پوشاک", productType = "shop", numberOfProducts = 2, productCategories = listOf("پوشاک"),
            termsOfServices = listOf(TermsOfServicesItem("مرجوعی", "تا هفت روز پس از تحویل، کالای سالم پس گرفته می‌شود"))),
        Store("st2", "فروشگاه آریا", "کالای دیجیتال", persianCategory = "دیجیتال", productType = "shop", numberOfProducts = 2, productCategories = listOf("دیجیتال")),
    )
    val storeCategory = mutableMapOf("st1" to "c1", "st2" to "c2")

    val items: MutableList<Item> = mutableListOf(
        Item(product("p1", "پیراهن نخی", "st1", 1_200_000, 10, stock = 5, postal = true,
            colors = listOf(color("col1", "قرمز", "#E53935"), color("col2", "آبی", "#1E88E5"))), "c1", "s11", 1),
        Item(product("p2", "کفش ورزشی", "st1", 2_500_000, 0, stock = 3, courier = true), "c1", "s12", 2),
        Item(product("p3", "گوشی موبایل", "st2", 95_000_000, 5, stock = 2, postal = true, courier = true), "c2", "s21", 3),
        Item(product("p4", "کارت هدیه", "st2", 500_000, 0, stock = 100).apply {
            hasSpecialField = true
            specialFields = arrayListOf(
                Product.ProductField(id = "f1", title = "نام گیرنده", type = "text", order = 1, required = true),
                Product.ProductField(id = "f2", title = "تصویر کارت", type = "file", order = 2, required = true),
            )
        }, "c2", "s22", 4),
    )

    val customers = mutableMapOf<String, Customer>()

    /** Every review, oldest first; seeded with other buyers' reviews of the shirt. */
    val reviews = (1..6).map {
        Review("r$it", "0912000000$it", "p1", "نظر خریدار $it", "پارچه خوب و دوخت تمیز $it", 3 + it % 3,
            if (it % 2 == 0) "positive" else "neutral", "2024-01-0${it}T10:00:00.000Z")
    }.toMutableList()

    /** The carts of each open checkout payment (by its token), paid into orders once the bank says so. */
    private val checkouts = mutableMapOf<String, List<String>>()

    /** Uploaded files by id: (name, bytes). */
    val files = mutableMapOf<String, Pair<String, ByteArray>>()

    val provinces = arrayListOf(
        Province(arrayListOf(CityItem("1", "تهران"), CityItem("2", "ری")), "tehran", "تهران"),
        Province(arrayListOf(CityItem("11", "اصفهان"), CityItem("12", "کاشان")), "isfahan", "اصفهان"),
    )

    private val payments get() = backend.module(PaymentsApi::class.java)

    fun customer(call: Call): Customer = customers.getOrPut(call.user.phone) { Customer() }

    init {
        items.forEach { item ->
            item.product.store = stores.first { it.shopId == item.product.store?.shopId }
            item.product.persianCategory = categories.first { it.id == item.categoryId }.title
        }
        backend.route("GET", "shop/showcase") { call -> showcase(type(call)) }
        backend.route("GET", "shop/moreInfo/{type}") { call -> moreInfo(call) }
        backend.route("GET", "shop/products") { call -> ProductsResponse(page(call, products(call)).map { it.forUser(call) }, true) }
        backend.route("GET", "shop/basedOnTag") { call -> basedOnTag(call) }
        backend.route("GET", "shop/category/{categoryId}") { call ->
            val id = call.path("categoryId")
            if (categories.none { it.id == id } && section(call, id) == null) fail(404, "not_found", "دسته‌بندی پیدا نشد")
            CategoryStoresResponse(true, data = CategoryStoresResponse.Data(stores.filter { storeCategory[it.shopId] == id }, subCategories[id]))
        }
        backend.route("GET", "shop/categories") { call -> CategoriesResponse(true, data = ArrayList(page(call, categories.filter { it.productType == type(call) }, "pageSize"))) }
        backend.route("GET", "shop/stores") { call -> ShopsResponse(page(call, stores.filter { it.productType == type(call) }, "pageSize"), true) }
        backend.route("GET", "shop/sortConfig") {
            ShopSortConfigResponse(true, SORTS.map { (key, label) -> ShopSortConfigResponse.SortKey(key, label) })
        }
        backend.route("GET", "shop/carts") { call -> cartState(customer(call)) }
        backend.route("PUT", "shop/carts") { call -> updateCart(customer(call), call.body(CartRequest::class.java)) }
        backend.route("DELETE", "shop/carts") { call ->
            val request = call.body(DeleteShopCartRequest::class.java)
            val customer = customer(call)
            when (request.type) {
                "cart" -> customer.lines.removeAll { "cart-" + storeOf(it.productId) == request.deleteId }
                else -> customer.lines.removeAll { it.itemId == request.deleteId }
            }
            cartState(customer)
        }
        backend.route("POST", "shop/wishlist") { call ->
            val id = call.query("id").orEmpty()
            item(id)
            val wishlist = customer(call).wishlist
            if (!wishlist.remove(id)) wishlist += id
            AddToWishlistResponse(true, data = AddToWishlistResponse.Data(id, id in wishlist))
        }
        backend.route("GET", "shop/search") { call -> search(call) }
        backend.route("GET", "shop/wishlist") { call ->
            WishlistResponse(true, data = ArrayList(customer(call).wishlist.map { item(it).forUser(call) }))
        }
        backend.route("POST", "shop/fileForProduct") { call -> upload(call) }
        backend.route("GET", "files/{id}") { call ->
            val (name, bytes) = files[call.path("id")] ?: fail(404, "not_found", "فایل پیدا نشد")
            MockResponse().setHeader("Content-Disposition", "attachment; filename=$name").setBody(Buffer().write(bytes))
        }

        // Delivery addresses.
        backend.route("GET", "shop/cities") { CitiesResponse(true, provinces) }
        backend.route("GET", "user/addresses") { call -> addresses(customer(call)) }
        backend.route("POST", "user/addresses") { call ->
            val customer = customer(call)
            val address = checked(call.body(Address::class.java)).copy(addressId = "a${++customer.addressCount}")
            customer.addresses += address
            addresses(customer)
        }
        backend.route("PATCH", "user/addresses") { call ->
            val customer = customer(call)
            val address = checked(call.body(Address::class.java))
            val index = customer.addresses.indexOfFirst { it.addressId == address.addressId }
            if (index < 0) fail(404, "not_found", "آدرس پیدا نشد")
            customer.addresses[index] = address
            addresses(customer)
        }
        backend.route("DELETE", "user/addresses") { call ->
            val customer = customer(call)
            if (!customer.addresses.removeAll { it.addressId == call.field("addressId") }) fail(404, "not_found", "آدرس پیدا نشد")
            addresses(customer)
        }

        // Checkout: delivery details for the carts, then one payment for them.
        backend.route("PUT", "shop/cart/extraInfoForAllCarts") { call -> deliverTo(call) }
        backend.route("POST", "transaction/shop/carts") { call -> pay(call, call.body(CartInvoiceRequest::class.java)) }
        payments.onPaid += { payment -> checkouts.remove(payment.token)?.let { placeOrders(payment, it) } }
        backend.route("GET", "shop/transactions/carts") { call ->
            val customer = customer(call)
            call.query("cartId")?.let { id -> orderDetails(call, customer.orders.firstOrNull { it.id == id } ?: fail(404, "not_found", "سفارش پیدا نشد")) }
                ?: purchaseStates(customer)
        }

        // Reviews.
        backend.route("GET", "shop/eligibleProductsToComment") { call ->
            val phone = call.user.phone
            EligibleProductsToCommentResponse(true, EligibleProductsToCommentResponse.Data(bought(customer(call)).map { id ->
                EligibleProductsToCommentResponse.Data.ProductToComment(id, item(id).product.title, alreadyCommented = reviews.any { it.owner == phone && it.productId == id })
            }))
        }
        backend.route("GET", "shop/rateAndComments") { call ->
            val phone = call.user.phone
            RateAndCommentsResponse(true, RateAndCommentsResponse.RateAndComments(reviews.filter { it.owner == phone }.reversed().map { it.dto() }))
        }
        backend.route("PUT", "shop/rateAndComments") { call -> review(call, call.body(SetCommentRequest::class.java)) }
        backend.route("DELETE", "shop/rateAndComments") { call ->
            val phone = call.user.phone
            val id = call.body(SetCommentRequest::class.java).commentId
            if (!reviews.removeAll { it.id == id && it.owner == phone }) fail(404, "not_found", "نظر پیدا نشد")
            SetCommentResponse(SetCommentResponse.SetCommentData(), true)
        }
        backend.route("GET", "shop/productRateAndComments/{productId}") { call ->
            val id = item(call.path("productId")).product.id
            val size = call.query("size")?.toIntOrNull()?.takeIf { it > 0 } ?: 10
            val page = call.query("p")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
            RateAndCommentsResponse(true, RateAndCommentsResponse.RateAndComments(
                reviewsOf(id).drop(page * size).take(size).map { it.dto() }))
        }
    }

    fun item(id: String): Item = items.firstOrNull { it.product.id == id } ?: fail(404, "not_found", "محصول پیدا نشد")

    private fun storeOf(productId: String) = item(productId).product.store?.shopId.orEmpty()

    /**
     * The product as [call]'s user sees it: marked when on the wish list, with its reviews' rating
     * and whether the user bought it (may review it) and already did.
     */
    private fun Item.forUser(call: Call): Product {
        val signedIn = call.request.getHeader("Authorization") != null
        val customer = if (signedIn) runCatching { customer(call) }.getOrNull() else null
        val productReviews = reviewsOf(product.id)
        return product.copy(
            isFavorite = customer != null && product.id in customer.wishlist,
            rateDetails = Product.RateDetails(if (productReviews.isEmpty()) 0f else productReviews.map { it.rate }.average().toFloat(), productReviews.size),
            isEligibleToComment = customer != null && product.id in bought(customer),
            alreadyCommented = customer != null && productReviews.any { it.owner == call.user.phone },
        )
    }

    /** The product type a request names; "shop" when it names none. */
    private fun type(call: Call) = call.query("productType") ?: "shop"

    /** The showcase of [type]'s catalogue. */
    private fun showcase(type: String): Map<String, Any> {
        val sections = sections(type)
        // The showcase endpoint is read in two forms: its sections, and pages of sections.
        return mapOf("success" to true, "data" to mapOf("sections" to sections, "pages" to listOf(mapOf("title" to "فروشگاه", "sections" to sections))))
    }

    /** The showcase's sections of [type]'s catalogue; a section with nothing in it is left out. */
    private fun sections(type: String): List<ProductSection> {
        val items = items.filter { it.product.productType == type }
        return listOf(
            ProductSection(id = "categories", header = ProductSection.Header("دسته‌بندی‌ها"), categories = categories.filter { it.productType == type }),
            ProductSection(id = "offers", query = "offers", header = ProductSection.Header("پیشنهاد ویژه"),
                products = items.filter { it.product.discountPercentage > 0 }.map { it.product }, hasMore = true),
            ProductSection(id = "stores", query = "stores", header = ProductSection.Header(if (type == "shop") "فروشگاه‌ها" else "مؤسسه‌ها"),
                stores = stores.filter { it.productType == type }, hasMore = true),
            ProductSection(id = "newest", query = "newest", header = ProductSection.Header("تازه‌ها"),
                products = items.sortedByDescending { it.order }.map { it.product }, hasMore = true),
        ).filter { !it.categories.isNullOrEmpty() || !it.stores.isNullOrEmpty() || !it.products.isNullOrEmpty() }
    }

    /**
     * The showcase's product section [id] of the request's product type, or null: its "more" opens
     * the category screen with the section's id, answered as a category of the section's products.
     */
    private fun section(call: Call, id: String) = sections(type(call)).firstOrNull { it.id == id && it.products != null }

    private fun moreInfo(call: Call): MoreInfoRequestResult {
        val id = call.query("id").orEmpty()
        val data = when (call.path("type").lowercase()) {
            "product" -> MoreInfoRequestResult.MoreInfoData(product = item(id).forUser(call), rateAndComments = reviewsOf(id).take(3).map { it.dto() })
            "shop", "store" -> MoreInfoRequestResult.MoreInfoData(store = stores.firstOrNull { it.shopId == id } ?: fail(404, "not_found", "فروشگاه پیدا نشد"))
            "category" -> MoreInfoRequestResult.MoreInfoData(category = categories.firstOrNull { it.id == id }
                ?: section(call, id)?.let { Category(id, id, it.header?.title, productType = type(call)) } ?: fail(404, "not_found", "دسته‌بندی پیدا نشد"))
            else -> fail(400, "invalid_type", "نوع نامعتبر")
        }
        return MoreInfoRequestResult(true, data = data)
    }

    /** The catalogue filtered by the list's query (shop, category or showcase section, subcategory, related, text) and sorted. */
    private fun products(call: Call): List<Item> {
        var list = items.asSequence()
        call.query("shopId")?.let { id -> list = list.filter { it.product.store?.shopId == id } }
        call.query("productType")?.let { type -> list = list.filter { it.product.productType == type } }
        call.query("categoryId")?.takeIf { it.isNotEmpty() }?.let { id ->
            val section = section(call, id)?.products?.map { it.id }
            list = list.filter { if (section != null) it.product.id in section else it.categoryId == id || it.subCategoryId == id }
        }
        // The category screen's chips name a subcategory by its slug.
        call.query("subCategoryId")?.let { slug -> list = list.filter { item -> subCategories[item.categoryId].orEmpty().any { it.id == item.subCategoryId && slug in it.slugs } } }
        call.query("relatedTo")?.let { id -> val of = item(id); list = list.filter { it !== of && it.categoryId == of.categoryId } }
        (call.query("query") ?: call.query("q"))?.takeIf { it.isNotBlank() }?.let { q -> list = list.filter { it.product.title.orEmpty().contains(q.trim()) } }
        // A section's id sorts its list as basedOnTag's tag does ("newest").
        return sort(list.toList(), call.query("sortKey") ?: call.query("sort") ?: call.query("categoryId"))
    }

    private fun sort(list: List<Item>, key: String?) = when (key) {
        "cheapest" -> list.sortedBy { it.product.discountedPrice }
        "mostExpensive" -> list.sortedByDescending { it.product.discountedPrice }
        "newest" -> list.sortedByDescending { it.order }
        else -> list.sortedBy { it.order }
    }

    /** The products or stores of a showcase section ([tag]), paged. */
    private fun basedOnTag(call: Call): Any {
        val tag = call.query("tag").orEmpty()
        return if (call.query("componentType") == "shop") {
            ShopsResponse(page(call, stores.filter { it.productType == type(call) && (tag == "stores" || storeCategory[it.shopId] == call.query("categoryId")) }), true)
        } else {
            val list = when (tag) {
                "offers" -> items.filter { it.product.discountPercentage > 0 }
                else -> items
            }.filter { it.product.productType == type(call) && call.query("categoryId")?.let { id -> it.categoryId == id } ?: true }
            ProductsResponse(page(call, sort(list, call.query("sort") ?: tag)).map { it.forUser(call) }, true)
        }
    }

    /**
     * Products of the named product type whose title holds the query `q` (in the store `shopId` when given), a page of
     * `pageSize` from page 1; the first page also has the stores and categories whose title holds it.
     */
    private fun search(call: Call): ShopSearchResponse {
        val q = call.query("q").orEmpty().trim()
        if (q.isEmpty()) return ShopSearchResponse(true, data = ShopSearchResponse.Data(emptyList(), emptyList(), emptyList()))
        val shopId = call.query("shopId")
        val size = call.query("pageSize")?.toIntOrNull()?.takeIf { it > 0 } ?: 10
        val page = (call.query("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val type = type(call)
        val products = items.filter { it.product.productType == type && it.product.title.orEmpty().contains(q) && (shopId == null || it.product.store?.shopId == shopId) }
        val first = page == 1 && shopId == null
        return ShopSearchResponse(true, data = ShopSearchResponse.Data(
            products.drop((page - 1) * size).take(size).map { it.forUser(call) },
            if (first) stores.filter { it.productType == type && it.title.orEmpty().contains(q) } else emptyList(),
            if (first) categories.filter { it.productType == type && it.title.orEmpty().contains(q) } else emptyList(),
        ))
    }

    /** The page of [list] asked for: `page` counted from 0, [sizeKey] items each. */
    private fun <T> page(call: Call, list: List<T>, sizeKey: String = "numberInPage"): List<T> {
        val size = call.query(sizeKey)?.toIntOrNull()?.takeIf { it > 0 } ?: 10
        val page = call.query("page")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        return list.drop(page * size).take(size)
    }

    /**
     * One more or one less of a product. The line is the one named by cartItemId (a line id or
     * the chosen colour); a product with colours needs one. More than the stock is refused; a
     * line that reaches 0 is removed.
     */
    private fun updateCart(customer: Customer, request: CartRequest): CartState {
        val product = item(request.productId).product
        val line = customer.lines.firstOrNull { it.itemId == request.cartItemId }
            ?: customer.lines.firstOrNull { it.productId == product.id && it.colorId == request.cartItemId?.takeIf { c -> product.colors.any { it.id == c } } }
        val fields = request.selectedFields
        if (fields != null && line != null && !request.isIncrease) {
            // The buyer's special fields for a line already in the cart: kept, the count stays.
            line.fields = fields
            return cartState(customer)
        }
        if (request.isIncrease) {
            val colorId = line?.colorId ?: request.cartItemId?.takeIf { c -> product.colors.any { it.id == c } }
            if (product.colors.isNotEmpty() && colorId == null) fail(400, "color_required", "رنگ محصول را انتخاب کنید")
            val inCart = customer.lines.filter { it.productId == product.id }.sumOf { it.quantity }
            if (inCart >= (product.finite?.remaining ?: Int.MAX_VALUE)) fail(400, "out_of_stock", "موجودی این محصول کافی نیست")
            if (line != null) line.quantity++
            else customer.lines += Line("i${++customer.lineCount}", product.id, colorId, 1).also { it.fields = fields }
        } else if (line != null) {
            line.quantity--
            if (line.quantity <= 0) customer.lines.remove(line)
        }
        return cartState(customer)
    }

    /** The user's carts (one per store) with their lines and totals. */
    fun cartState(customer: Customer): CartState {
        val carts = customer.lines.groupBy { storeOf(it.productId) }.map { (shopId, lines) -> cart(customer, shopId, lines) }
        val info = CartState.DeliveryInfo(
            items = ArrayList(carts.flatMap { it.items.orEmpty() }),
            totalPrice = carts.sumOf { it.packPriceRialWithDiscount + it.totalDeliveryTax + it.totalPackingCost }.toInt(),
            totalDiscountPrice = carts.sumOf { it.totalDiscount }.toInt(),
            totalPackingCost = carts.sumOf { it.totalPackingCost }.toInt(),
            totalDeliveryTax = carts.sumOf { it.totalDeliveryTax }.toInt(),
            packPriceRial = carts.sumOf { it.packPriceRial },
            canPay = carts.isNotEmpty() && carts.all { it.isClientExtraInfoFilled },
            postalDeliveryCost = if (carts.any { it.hasDelivery } && carts.filter { it.hasDelivery }.all { c -> c.lines().any { it.hasPostalDelivery } }) POSTAL_COST else 0,
            courierDeliveryCost = if (carts.any { it.hasDelivery } && carts.filter { it.hasDelivery }.all { c -> c.lines().any { it.hasCourierDelivery } }) COURIER_COST else 0,
        )
        return CartState(true, CartState.Data(ArrayList(carts), info, count = customer.lines.sumOf { it.quantity }))
    }

    private fun Cart.lines() = items.orEmpty().map { item(it.productId).product }

    /**
     * The cart of [shopId]: its lines priced after their discounts, the packing and (once the
     * delivery is chosen) the delivery cost.
     */
    private fun cart(customer: Customer, shopId: String, lines: List<Line>): Cart {
        val store = stores.first { it.shopId == shopId }
        val products = lines.map { line ->
            val product = item(line.productId).product
            CartProduct(
                itemId = line.itemId, productId = product.id, productTitle = product.title, productType = "shop",
                shopTitle = store.title, categoryTitle = product.persianCategory, quantity = line.quantity,
                totalPriceRial = payable(product) * line.quantity,
                discountRial = ((product.price!! - payable(product)) * line.quantity).toInt(),
                discountPercent = product.discountPercentage, colorId = line.colorId,
                colorData = product.colors.firstOrNull { it.id == line.colorId }?.let { Product.ProductOption(it.id, it.title, key = it.title, value = it.colorCode) },
                specialFields = line.fields?.let { ArrayList(it) } ?: product.specialFields, needForSpecialFields = product.hasSpecialField,
                productItem = product,
            )
        }
        val total = lines.sumOf { item(it.productId).product.price!! * it.quantity }
        val discount = products.sumOf { it.discountRial.toLong() }
        val delivery = lines.any { item(it.productId).product.let { p -> p.hasPostalDelivery || p.hasCourierDelivery } }
        val info = customer.extraInfo[shopId]?.takeIf { delivery }
        val deliveryCost = when (info?.get("deliveryType")) { "postal" -> POSTAL_COST; "courier" -> COURIER_COST; else -> 0 }
        return Cart(
            cartId = "cart-$shopId", shopId = shopId, extraInfo = info, shopTitle = store.title, items = ArrayList(products),
            hasDelivery = delivery, hasSpecialFields = products.any { it.needForSpecialFields },
            isClientExtraInfoFilled = info != null || !delivery, packItems = lines.sumOf { it.quantity },
            totalPrice = total, totalDiscount = discount, totalDiscountPrice = total - discount,
            totalDeliveryTax = deliveryCost, totalPackingCost = if (delivery) PACKING_COST else 0,
            packPriceRial = total, packPriceRialWithDiscount = total - discount,
            delivery = info?.let { Cart.Delivery(if (it["deliveryType"] == "courier") Cart.Delivery.Method.COURIER else Cart.Delivery.Method.POST) },
        )
    }

    /** What one [product] costs after its discount, in rial. */
    private fun payable(product: Product) = product.price!! * (100 - product.discountPercentage) / 100

    /** The upload of a file for a product's file field: kept, and answered with its address. */
    private fun upload(call: Call): ProductFileResponse {
        val product = item(call.query("productId").orEmpty()).product
        if (product.specialFields.orEmpty().none { it.type == "file" }) fail(400, "no_file_field", "این محصول فایلی نمی‌خواهد")
        val boundary = call.request.getHeader("Content-Type")?.substringAfter("boundary=", "")?.takeIf { it.isNotEmpty() }
            ?: fail(400, "invalid_file", "فایلی فرستاده نشد")
        val reader = MultipartReader(Buffer().write(call.bodyBytes), boundary)
        while (true) {
            val part = reader.nextPart() ?: break
            val disposition = part.headers["Content-Disposition"].orEmpty()
            if ("name=\"file\"" !in disposition) continue
            val bytes = part.body.readByteArray()
            if (bytes.isEmpty()) fail(400, "invalid_file", "فایل خالی است")
            val id = "f${files.size + 1}"
            val name = disposition.substringAfter("filename=\"", "").substringBefore('"')
            files[id] = name to bytes
            val url = call.request.requestUrl!!.newBuilder().encodedPath("/api/files/$id").query(null).build().toString()
            return ProductFileResponse(true, data = ProductFileResponse.UploadedFile(url, fileName = name))
        }
        fail(400, "invalid_file", "فایلی فرستاده نشد")
    }

    private fun addresses(customer: Customer) = AddressResponse(true, data = AddressResponse.Data(ArrayList(customer.addresses)))

    /** [address] when it holds what a delivery needs (the form's own rules), else a 400. */
    private fun checked(address: Address): Address {
        if (address.title.isNullOrBlank()) fail(400, "invalid_address", "عنوان آدرس را وارد کنید")
        val province = provinces.firstOrNull { it.name == address.province?.nameEn } ?: fail(400, "invalid_address", "استان را انتخاب کنید")
        if (province.cities.none { it.code == address.city?.name }) fail(400, "invalid_address", "شهر را انتخاب کنید")
        if (address.address.isNullOrBlank()) fail(400, "invalid_address", "آدرس را وارد کنید")
        if (address.postalCode?.matches(Regex("\\d{10}")) != true) fail(400, "invalid_address", "کد پستی باید ۱۰ رقم باشد")
        return address
    }

    /**
     * The delivery details for every cart that is delivered: one of the user's addresses and a
     * way every such cart offers ("postal" or "courier").
     */
    private fun deliverTo(call: Call): BaseResponse {
        val customer = customer(call)
        val addressId = call.field("addressId")
        if (customer.addresses.none { it.addressId == addressId }) fail(400, "invalid_address", "آدرس را انتخاب کنید")
        val type = call.field("deliveryType")
        val carts = customer.lines.groupBy { storeOf(it.productId) }.filter { (_, lines) ->
            lines.any { item(it.productId).product.let { p -> p.hasPostalDelivery || p.hasCourierDelivery } }
        }
        if (carts.isEmpty()) fail(400, "no_delivery", "سبد خرید کالای ارسالی ندارد")
        carts.forEach { (_, lines) ->
            val offered = lines.any { item(it.productId).product.let { p -> if (type == "courier") p.hasCourierDelivery else type == "postal" && p.hasPostalDelivery } }
            if (!offered) fail(400, "invalid_delivery", "این روش ارسال برای سبد شما ممکن نیست")
        }
        val info = listOfNotNull("addressId" to addressId!!, "deliveryType" to type!!, call.field("deliveryTime")?.let { "deliveryTime" to it },
            call.field("description")?.let { "description" to it }).toMap()
        carts.keys.forEach { customer.extraInfo[it] = info }
        return BaseResponse(true, "اطلاعات ارسال ثبت شد")
    }

    /**
     * One payment for the carts [request] names, each ready to be sent (delivery chosen, required
     * special fields filled): what they cost after discounts, with packing and delivery.
     */
    private fun pay(call: Call, request: CartInvoiceRequest): Any {
        val customer = customer(call)
        val state = cartState(customer).data!!.carts.orEmpty()
        val carts = request.cartIds.ifEmpty { state.mapNotNull { it.cartId } }.map { id -> state.firstOrNull { it.cartId == id } ?: fail(404, "not_found", "سبد خرید پیدا نشد") }
        if (carts.isEmpty()) fail(400, "empty_cart", "سبد خرید خالی است")
        if (carts.any { !it.isClientExtraInfoFilled }) fail(400, "delivery_required", "اطلاعات ارسال را کامل کنید")
        val missing = carts.flatMap { it.items.orEmpty() }.firstOrNull { line ->
            line.specialFields.orEmpty().any { it.required && (if (it.type == "file") it.urls.isEmpty() else it.values.all(String::isBlank)) }
        }
        if (missing != null) fail(400, "special_fields_required", "اطلاعات ${missing.productTitle} را کامل کنید")
        val price = carts.sumOf { it.packPriceRialWithDiscount + it.totalDeliveryTax + it.totalPackingCost }
        val answer = payments.create(call, "shop", "خرید از ${carts.joinToString("، ") { it.shopTitle.orEmpty() }}", price, Transaction.Info())
        checkouts[answer.data!!.token!!] = carts.map { it.shopId }
        return answer
    }

    /** A paid checkout: each of its carts becomes an order, and leaves the cart. */
    private fun placeOrders(payment: PaymentsApi.Payment, shopIds: List<String>) {
        val customer = customers.getValue(payment.owner)
        shopIds.forEach { shopId ->
            val lines = customer.lines.filter { storeOf(it.productId) == shopId }
            val info = customer.extraInfo[shopId]
            val cart = cart(customer, shopId, lines).also { if (info != null) it.extraInfo = info }
            customer.orders += Order("o${1000 + customer.orders.size + 1}", shopId, lines, cart,
                customer.addresses.firstOrNull { it.addressId == info?.get("addressId") }, info?.get("deliveryType"), payment)
            customer.lines.removeAll(lines)
            customer.extraInfo.remove(shopId)
        }
    }

    /**
     * Seeds an order of one of each of [productIds] for [phone], delivered to [address], as a
     * checkout paid from the wallet leaves it.
     */
    fun seedOrder(phone: String, address: Address?, vararg productIds: String): List<Order> {
        val customer = customers.getOrPut(phone) { Customer() }
        productIds.forEach { customer.lines += Line("i${++customer.lineCount}", it, item(it).product.colors.firstOrNull()?.id, 1) }
        address?.let { a -> customer.addresses += a; cartState(customer).data!!.carts!!.filter { it.hasDelivery }.forEach { customer.extraInfo[it.shopId] = mapOf("addressId" to a.addressId!!, "deliveryType" to "postal") } }
        val shopIds = productIds.map { storeOf(it) }.distinct()
        val price = cartState(customer).data!!.deliveryInfo!!.totalPrice!!.toLong()
        val number = payments.payments.size + 1
        val transaction = Transaction(id = "$number", identifier = "T${100000 + number}", title = "خرید", transactionType = "shop",
            issuedAt = java.time.LocalDateTime.now().withNano(0).toString(), priceRial = "$price", priceToman = "${price / 10}",
            state = Transaction.State(key = PaymentsApi.SUCCESSFUL, persian = "موفق"), internalTrackingNumber = "${700000 + number}")
        val payment = PaymentsApi.Payment(phone, "pay$number", transaction).also { payments.payments[it.token] = it }
        val before = customer.orders.size
        placeOrders(payment, shopIds)
        return customer.orders.drop(before)
    }

    /** The products the user has bought (each once, first bought first). */
    private fun bought(customer: Customer) = customer.orders.flatMap { o -> o.lines.map { it.productId } }.distinct()

    /** The user's orders grouped by purchase state, each state with its orders. */
    private fun purchaseStates(customer: Customer): PurchasesStateResponse {
        val states = PURCHASE_STATES.map { (name, nameFa) ->
            val orders = customer.orders.filter { it.state == name }.reversed().map { order ->
                ItemData(order.id, order.cart.shopTitle, date = order.payment.transaction.issuedAt,
                    totalPrice = order.payment.transaction.priceRial.toLong(), itemsCount = order.lines.sumOf { it.quantity })
            }
            PurchaseStatesItem(cartTransactions = ArrayList(orders), name = name, count = orders.size, nameFa = nameFa)
        }
        return PurchasesStateResponse(PurchasesStateResponse.Data(ArrayList(states)), true)
    }

    private fun orderDetails(call: Call, order: Order): PurchaseOrderDetailsResponse {
        val phone = call.user.phone
        val transaction = order.payment.transaction
        val issued = java.time.LocalDateTime.parse(transaction.issuedAt).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
        val items = order.cart.items.orEmpty().map { line ->
            val product = item(line.productId).product
            PurchaseOrderDetailsResponse.ProductItem(product.id, product.title, line.quantity, product.basePrice.toInt(),
                (product.price!! * line.quantity).toInt(), line.totalPriceRial.toInt(), order.cart.shopTitle, null, product.discountPercentage,
                line.colorData?.let { PurchaseOrderDetailsResponse.ColorData(it.value, it.key) },
                alreadyCommented = reviews.any { it.owner == phone && it.productId == product.id }, isEligibleToComment = true)
        }
        val address = order.address?.let {
            PurchaseOrderDetailsResponse.Address(it.address, PurchaseOrderDetailsResponse.Province(it.province?.nameEn, it.province?.name),
                PurchaseOrderDetailsResponse.City(it.city?.name, it.city?.nameEn), it.postalCode, it.title)
        }
        val user = call.user
        return PurchaseOrderDetailsResponse(PurchaseOrderDetailsResponse.Data(
            deliveryInfo = PurchaseOrderDetailsResponse.DeliveryInfo(if (address != null) "PHYSICAL" else "ONLINE", address, user.phone, "${user.firstName} ${user.lastName}".trim()),
            orderInfo = PurchaseOrderDetailsResponse.OrderInfo(null, order.cart.totalDeliveryTax.toInt(), order.id, issued),
            state = PurchaseOrderDetailsResponse.State(key = order.state, persian = PURCHASE_STATES.toMap()[order.state]),
            // The receipt shows totalPackPriceRial on its packing row.
            paymentDetails = PurchaseOrderDetailsResponse.PaymentDetails(order.cart.totalDiscount.toInt(), order.cart.totalDeliveryTax.toInt(),
                order.cart.totalPackingCost.toInt(), (order.cart.packPriceRialWithDiscount + order.cart.totalDeliveryTax + order.cart.totalPackingCost).toInt()),
            items = ArrayList(items),
            transactionInfo = PurchaseOrderDetailsResponse.TransactionInfo(transaction.internalTrackingNumber, issued, transaction.identifier,
                transaction.priceRial.toInt(), transaction.state?.key == PaymentsApi.SUCCESSFUL),
        ), true)
    }

    /** The reviews of [productId], newest first. */
    private fun reviewsOf(productId: String) = reviews.filter { it.productId == productId }.reversed()

    /**
     * A new review (of a product the user bought, one each) or a change to one of the user's own:
     * a title and a comment of three characters or more, a rate from 1 to 5.
     */
    private fun review(call: Call, request: SetCommentRequest): SetCommentResponse {
        val phone = call.user.phone
        val productId = item(request.productId.orEmpty()).product.id
        val title = request.title?.trim().orEmpty()
        val comment = request.comment?.trim().orEmpty()
        if (title.length <= 2 || comment.length <= 2) fail(400, "invalid_review", "عنوان و متن نظر را کامل بنویسید")
        val rate = request.rate?.takeIf { it in 1..5 } ?: fail(400, "invalid_rate", "امتیاز باید بین ۱ و ۵ باشد")
        val suggestion = request.suggestion ?: "neutral"
        val edited = request.commentId?.let { id -> reviews.firstOrNull { it.id == id && it.owner == phone } ?: fail(404, "not_found", "نظر پیدا نشد") }
        if (edited == null) {
            if (productId !in bought(customer(call))) fail(403, "not_eligible", "فقط خریداران این کالا می‌توانند نظر بدهند")
            if (reviews.any { it.owner == phone && it.productId == productId }) fail(400, "already_commented", "نظر شما درباره این کالا ثبت شده است")
            reviews += Review("r${reviews.size + 1}-$phone", phone, productId, title, comment, rate, suggestion, java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(java.time.LocalDateTime.now()))
        } else {
            edited.title = title; edited.comment = comment; edited.rate = rate; edited.suggestion = suggestion
        }
        return SetCommentResponse(SetCommentResponse.SetCommentData(), true)
    }

    private fun Review.dto() = RateAndComment(id, comment, "shop", rate, "approved", createdAt, createdAt,
        item(productId).product.title, null, null, title, suggestion, productId)

    companion object {
        const val POSTAL_COST = 300_000L
        const val COURIER_COST = 450_000L
        const val PACKING_COST = 50_000L
        /** The purchase states an order goes through, with their Persian names. */
        val PURCHASE_STATES = listOf("processing" to "در حال پردازش", "sent" to "ارسال شده", "delivered" to "تحویل شده",
            "cancelled" to "لغو شده", "failed" to "ناموفق")
        val SORTS = listOf("default" to "پیش‌فرض", "cheapest" to "ارزان‌ترین", "mostExpensive" to "گران‌ترین", "newest" to "جدیدترین")

        private fun color(id: String, title: String, code: String) = Product.ProductField(id = id, title = title, name = title, colorCode = code)

        private fun product(
            id: String, title: String, shopId: String, price: Long, discount: Int, stock: Int,
            postal: Boolean = false, courier: Boolean = false, colors: List<Product.ProductField> = emptyList(),
        ) = Product(
            id = id, title = title, description = "$title با کیفیت عالی", price = price,
            basePrice = price / 10, discountedPrice = price * (100 - discount) / 100 / 10, discountPercentage = discount,
            discount = discount.toFloat(), productType = "shop", colors = ArrayList(colors),
            finite = Product.Finite(stock, stock), hasPostalDelivery = postal, hasCourierDelivery = courier,
            store = Store(shopId), canBeAddedFromShowcase = colors.isEmpty(),
        )
    }
}
