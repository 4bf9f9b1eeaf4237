/*
 * The shop of the backend replacement: a small catalogue (categories with subcategories, stores,
 * products with colours, prices, discounts and stock) loaded when the module is installed, the
 * showcase built from it, product / store / category details, product lists filtered, sorted and
 * paged, search, and per user the carts (one per store, with quantities checked against stock and
 * totals computed), the wish list, delivery addresses, paid orders and product reviews.
 */
package backend

import ir.mimelin.android.data.model.api.shop.Cart
import ir.mimelin.android.data.model.api.shop.CartProduct
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import product.ProductSectionState.ProductSectionContent.ProductSection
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

class ShopApi(private val backend: Backend) {

    /** A catalogue product and where it sits. */
    class Item(val product: Product, val categoryId: String, val subCategoryId: String, val order: Int)

    /** One line of a user's cart: [quantity] of [productId] in colour [colorId]. */
    class Line(val itemId: String, val productId: String, val colorId: String?, var quantity: Int)

    /** A user's shop state. */
    class Customer {
        val lines = mutableListOf<Line>()
        val wishlist = linkedSetOf<String>()
        /** What the user filled in for each store's cart (delivery method, address, time …). */
        val extraInfo = mutableMapOf<String, Map<String, String>>()
        var lineCount = 0
    }

    val categories = listOf(
        Category(id = "c1", categoryId = "c1", title = "پوشاک", productType = "shop"),
        Category(id = "c2", categoryId = "c2", title = "دیجیتال", productType = "shop"),
    )
    val subCategories = mapOf(
        "c1" to listOf(ProductSubcategory("s11", "پیراهن", "shop", slugs = listOf("shirt")), ProductSubcategory("s12", "کفش", "shop", slugs = listOf("shoes"))),
        "c2" to listOf(ProductSubcategory("s21", "موبایل", "shop", slugs = listOf("mobile")), ProductSubcategory("s22", "کارت هدیه", "shop", slugs = listOf("gift"))),
    )
    val stores = listOf(
        Store("st1", "فروشگاه نیلوفر", "پوشاک ایرانی", persianCategory = "پوشاک", productType = "shop", numberOfProducts = 2, productCategories = listOf("پوشاک")),
        Store("st2", "فروشگاه آریا", "کالای دیجیتال", persianCategory = "دیجیتال", productType = "shop", numberOfProducts = 2, productCategories = listOf("دیجیتال")),
    )
    private val storeCategory = mapOf("st1" to "c1", "st2" to "c2")

    val items: List<Item> = listOf(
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

    fun customer(call: Call): Customer = customers.getOrPut(call.user.phone) { Customer() }

    init {
        items.forEach { item ->
            item.product.store = stores.first { it.shopId == item.product.store?.shopId }
            item.product.persianCategory = categories.first { it.id == item.categoryId }.title
        }
        backend.route("GET", "shop/showcase") { showcase() }
        backend.route("GET", "shop/moreInfo/{type}") { call -> moreInfo(call) }
        backend.route("GET", "shop/products") { call -> ProductsResponse(page(call, products(call)).map { it.forUser(call) }, true) }
        backend.route("GET", "shop/basedOnTag") { call -> basedOnTag(call) }
        backend.route("GET", "shop/category/{categoryId}") { call ->
            val id = call.path("categoryId")
            if (categories.none { it.id == id }) fail(404, "not_found", "دسته‌بندی پیدا نشد")
            CategoryStoresResponse(true, data = CategoryStoresResponse.Data(stores.filter { storeCategory[it.shopId] == id }, subCategories[id]))
        }
        backend.route("GET", "shop/categories") { call -> CategoriesResponse(true, data = ArrayList(page(call, categories, "pageSize"))) }
        backend.route("GET", "shop/stores") { call -> ShopsResponse(page(call, stores, "pageSize"), true) }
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
    }

    fun item(id: String): Item = items.firstOrNull { it.product.id == id } ?: fail(404, "not_found", "محصول پیدا نشد")

    private fun storeOf(productId: String) = item(productId).product.store?.shopId.orEmpty()

    /** The product as [call]'s user sees it: marked when on the wish list. */
    private fun Item.forUser(call: Call): Product {
        val favorite = call.request.getHeader("Authorization") != null && runCatching { product.id in customer(call).wishlist }.getOrDefault(false)
        return product.copy(isFavorite = favorite)
    }

    private fun showcase(): Map<String, Any> {
        val sections = listOf(
            ProductSection(id = "categories", header = ProductSection.Header("دسته‌بندی‌ها"), categories = categories),
            ProductSection(id = "offers", query = "offers", header = ProductSection.Header("پیشنهاد ویژه"),
                products = items.filter { it.product.discountPercentage > 0 }.map { it.product }, hasMore = true),
            ProductSection(id = "stores", query = "stores", header = ProductSection.Header("فروشگاه‌ها"), stores = stores, hasMore = true),
            ProductSection(id = "newest", query = "newest", header = ProductSection.Header("تازه‌ها"),
                products = items.sortedByDescending { it.order }.map { it.product }, hasMore = true),
        )
        // The showcase endpoint is read in two forms: its sections, and pages of sections.
        return mapOf("success" to true, "data" to mapOf("sections" to sections, "pages" to listOf(mapOf("title" to "فروشگاه", "sections" to sections))))
    }

    private fun moreInfo(call: Call): MoreInfoRequestResult {
        val id = call.query("id").orEmpty()
        val data = when (call.path("type").lowercase()) {
            "product" -> MoreInfoRequestResult.MoreInfoData(product = item(id).forUser(call))
            "shop", "store" -> MoreInfoRequestResult.MoreInfoData(store = stores.firstOrNull { it.shopId == id } ?: fail(404, "not_found", "فروشگاه پیدا نشد"))
            "category" -> MoreInfoRequestResult.MoreInfoData(category = categories.firstOrNull { it.id == id } ?: fail(404, "not_found", "دسته‌بندی پیدا نشد"))
            else -> fail(400, "invalid_type", "نوع نامعتبر")
        }
        return MoreInfoRequestResult(true, data = data)
    }

    /** The catalogue filtered by the list's query (shop, category, subcategory, related, text) and sorted. */
    private fun products(call: Call): List<Item> {
        var list = items.asSequence()
        call.query("shopId")?.let { id -> list = list.filter { it.product.store?.shopId == id } }
        call.query("categoryId")?.takeIf { it.isNotEmpty() }?.let { id -> list = list.filter { it.categoryId == id || it.subCategoryId == id } }
        call.query("subCategoryId")?.let { id -> list = list.filter { it.subCategoryId == id } }
        call.query("relatedTo")?.let { id -> val of = item(id); list = list.filter { it !== of && it.categoryId == of.categoryId } }
        (call.query("query") ?: call.query("q"))?.takeIf { it.isNotBlank() }?.let { q -> list = list.filter { it.product.title.orEmpty().contains(q.trim()) } }
        return sort(list.toList(), call.query("sortKey") ?: call.query("sort"))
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
            ShopsResponse(page(call, stores.filter { tag == "stores" || storeCategory[it.shopId] == call.query("categoryId") }), true)
        } else {
            val list = when (tag) {
                "offers" -> items.filter { it.product.discountPercentage > 0 }
                else -> items
            }.filter { call.query("categoryId")?.let { id -> it.categoryId == id } ?: true }
            ProductsResponse(page(call, sort(list, call.query("sort") ?: tag)).map { it.forUser(call) }, true)
        }
    }

    /**
     * Products whose title holds the query `q` (in the store `shopId` when given), a page of
     * `pageSize` from page 1; the first page also has the stores and categories whose title holds it.
     */
    private fun search(call: Call): ShopSearchResponse {
        val q = call.query("q").orEmpty().trim()
        if (q.isEmpty()) return ShopSearchResponse(true, data = ShopSearchResponse.Data(emptyList(), emptyList(), emptyList()))
        val shopId = call.query("shopId")
        val size = call.query("pageSize")?.toIntOrNull()?.takeIf { it > 0 } ?: 10
        val page = (call.query("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val products = items.filter { it.product.title.orEmpty().contains(q) && (shopId == null || it.product.store?.shopId == shopId) }
        val first = page == 1 && shopId == null
        return ShopSearchResponse(true, data = ShopSearchResponse.Data(
            products.drop((page - 1) * size).take(size).map { it.forUser(call) },
            if (first) stores.filter { it.title.orEmpty().contains(q) } else emptyList(),
            if (first) categories.filter { it.title.orEmpty().contains(q) } else emptyList(),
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
        if (request.isIncrease) {
            val colorId = line?.colorId ?: request.cartItemId?.takeIf { c -> product.colors.any { it.id == c } }
            if (product.colors.isNotEmpty() && colorId == null) fail(400, "color_required", "رنگ محصول را انتخاب کنید")
            val inCart = customer.lines.filter { it.productId == product.id }.sumOf { it.quantity }
            if (inCart >= (product.finite?.remaining ?: Int.MAX_VALUE)) fail(400, "out_of_stock", "موجودی این محصول کافی نیست")
            if (line != null) line.quantity++
            else customer.lines += Line("i${++customer.lineCount}", product.id, colorId, 1)
        } else if (line != null) {
            line.quantity--
            if (line.quantity <= 0) customer.lines.remove(line)
        }
        return cartState(customer)
    }

    /** The user's carts (one per store) with their lines and totals. */
    fun cartState(customer: Customer): CartState {
        val carts = customer.lines.groupBy { storeOf(it.productId) }.map { (shopId, lines) ->
            val store = stores.first { it.shopId == shopId }
            val products = lines.map { line ->
                val product = item(line.productId).product
                CartProduct(
                    itemId = line.itemId, productId = product.id, productTitle = product.title, productType = "shop",
                    shopTitle = store.title, categoryTitle = product.persianCategory, quantity = line.quantity,
                    totalPriceRial = product.basePrice * line.quantity,
                    discountRial = ((product.basePrice - product.discountedPrice) * line.quantity).toInt(),
                    discountPercent = product.discountPercentage, colorId = line.colorId,
                    colorData = product.colors.firstOrNull { it.id == line.colorId }?.let { Product.ProductOption(it.id, it.title, value = it.colorCode) },
                    specialFields = product.specialFields, needForSpecialFields = product.hasSpecialField,
                    productItem = product,
                )
            }
            val total = products.sumOf { it.totalPriceRial }
            val discount = products.sumOf { it.discountRial.toLong() }
            val delivery = lines.any { item(it.productId).product.let { p -> p.hasPostalDelivery || p.hasCourierDelivery } }
            val info = customer.extraInfo[shopId]
            val deliveryCost = if (delivery && info != null) DELIVERY_COST else 0
            Cart(
                cartId = "cart-$shopId", shopId = shopId, extraInfo = info, shopTitle = store.title, items = ArrayList(products),
                hasDelivery = delivery, hasSpecialFields = products.any { it.needForSpecialFields },
                isClientExtraInfoFilled = info != null || !delivery,
                totalPrice = total, totalDiscount = discount, totalDiscountPrice = total - discount,
                totalDeliveryTax = deliveryCost, totalPackingCost = if (delivery) PACKING_COST else 0,
                packPriceRial = total - discount + deliveryCost + (if (delivery) PACKING_COST else 0),
                packPriceRialWithDiscount = total - discount,
            )
        }
        val info = CartState.DeliveryInfo(
            items = ArrayList(carts.flatMap { it.items.orEmpty() }),
            totalPrice = carts.sumOf { it.totalPrice }.toInt(),
            totalDiscountPrice = carts.sumOf { it.totalDiscount }.toInt(),
            totalPackingCost = carts.sumOf { it.totalPackingCost }.toInt(),
            totalDeliveryTax = carts.sumOf { it.totalDeliveryTax }.toInt(),
            packPriceRial = carts.sumOf { it.packPriceRial },
            canPay = carts.isNotEmpty() && carts.all { it.isClientExtraInfoFilled },
        )
        return CartState(true, CartState.Data(ArrayList(carts), info, count = customer.lines.sumOf { it.quantity }))
    }

    companion object {
        const val DELIVERY_COST = 300_000L
        const val PACKING_COST = 50_000L
        val SORTS = listOf("default" to "پیش‌فرض", "cheapest" to "ارزان‌ترین", "mostExpensive" to "گران‌ترین", "newest" to "جدیدترین")

        private fun color(id: String, title: String, code: String) = Product.ProductField(id = id, title = title, name = title, colorCode = code)

        private fun product(
            id: String, title: String, shopId: String, price: Long, discount: Int, stock: Int,
            postal: Boolean = false, courier: Boolean = false, colors: List<Product.ProductField> = emptyList(),
        ) = Product(
            id = id, title = title, description = "$title با کیفیت عالی", price = price * (100 - discount) / 100,
            basePrice = price, discountedPrice = price * (100 - discount) / 100, discountPercentage = discount,
            discount = discount.toFloat(), productType = "shop", colors = ArrayList(colors),
            finite = Product.Finite(stock, stock), hasPostalDelivery = postal, hasCourierDelivery = courier,
            store = Store(shopId), canBeAddedFromShowcase = colors.isEmpty(),
        )
    }
}
