/*
 * Sends named app events to three analytics services, AdTrace, Firebase and Yandex Metrica,
 * through one object. Each public tracker picks an AnalyticsEvent and may pass a lambda that
 * writes parameters. sendEvent runs that lambda once for each service's container. The private put
 * helpers turn shop objects such as products, stores, comments and addresses into fixed key names.
 * Those helpers and the lambdas all write through putString, which chooses the write call from the
 * container's runtime type. The Firebase client is taken from Base.get() when the object is first
 * used, and cart events read AppStateStore's cart state at the moment of the call.
 */
package analytics

import appstate.AppStateStore
import com.google.firebase.analytics.FirebaseAnalytics
import com.yandex.metrica.YandexMetrica
import shop.dto.Category
import shop.dto.ProductCategory
import shop.dto.ProductSubcategory
import io.adtrace.sdk.AdTrace
import io.adtrace.sdk.AdTraceEvent
import ir.mimelin.android.Base
import ir.mimelin.android.data.model.api.element.Element
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.data.model.api.shop.Cart
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import ir.mimelin.android.data.model.api.shop.address.Address
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.shop.comments.my_comments.Comment
import ir.mimelin.android.ui.transactions.transactionResult.PurchaseStatus
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import java.util.Locale
import api.response.PaymentUrlResponse
import utils.EventParamsBuilder

object ShopAnalytics {

    /** The object itself, for callers that reach it through `instance`. */
    val instance: ShopAnalytics get() = this


    /**
     * Created once, on first access to ShopAnalytics, because the initializer runs then.
     * Base.get() must already return a usable context at that point.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(Base.get())

    /**
     * Each constant carries its AdTrace token, while Firebase and Yandex receive the constant's
     * lowercased name instead. Some tokens repeat: CLICK_ON_SELLER uses the same one as
     * CLICK_ON_STORE, and both FIRE_INSURANCE_*_LEVE_2_4 entries share one. AdTrace therefore
     * records each pair as one event, while Firebase and Yandex still see two distinct names.
     */
    enum class AnalyticsEvent(val adTraceKey: String) {
        //shop
        CLICK_ON_PRODUCT("3er8ql"),
        SHARE_PRODUCT("9puz49"),
        CLICK_ON_PRODUCT_IMAGE("f2ynkh"),
        PRODUCT_MORE_DESCRIPTION("keaj9p"),
        PRODUCT_MORE_DETAILS("owy210"),
        CLICK_ON_STORE("dzcyk3"),
        SHARE_STORE("wt3a0y"),
        CLICK_ON_CATEGORY("bf2eq4"),
        SHARE_CATEGORY("f0e1bp"),
        CLICK_ON_SUBCATEGORY("xu1i08"),
        SHOP_TAG("w68hsj"),
        CLICK_SHOP_ELEMENT("fpr6p9"),
        ADD_TO_CART("1e93bh"),
        REMOVE_FROM_CART("f4s7qx"),
        VIEW_CART_PAGE("ihihe8"),
        SUCCESSFUL_PAYMENT("c1r0em"),
        UNSUCCESSFUL_PAYMENT("2ah5cr"),
        WAITING_PAYMENT("6ifmyc"),
        DELETE_SELLER_PRODUCT("yq1f07"),
        NEXT_TO_SHIPPING_PAGE("135p70"),
        ADD_ADDRESS("f0jglb"),
        EDIT_ADDRESS("2q3ge8"),
        DELETE_ADDRESS("t0kxib"),
        NEXT_TO_PAYMENT_PAGE("81dobv"),
        NEXT_TO_KIND_OF_PAYMENT("cfvo8g"),
        NEXT_TO_PAYMENT_GETWAY("0sgw76"),
        VIEW_ALL_STORE_PRODUCTS("4zxr89"),
        CLICK_ON_STORE_BANNER("l62fyx"),
        SEARCH("3mhb12"),
        // The shop profile's wallet row; no AdTrace token is known for it (Firebase and Yandex get its name).
        WALLET(""),
        MY_PURCHASE("oo9oyz"),
        SHARE_SUBCATEGORY("yrff5i"),
        LIKE_PRODUCT("qj0kxj"),
        UNLIKE_PRODUCT("pmsy8y"),
        CLICK_ON_INCOME_BUTTON("0zcg0h"),
        DECREASE_PRODUCT_NUMBER("2bujqa"),
        INCREASE_PRODUCT_NUMBER("9bsmv9"),


        //GENERAL
        CLICK_ON_SELLER("dzcyk3"),
        MORE_DESCRIPTION("oroe9k"),
        CHARGE("d41o05"),
        INTERNET("xcsjj6"),
        MONEY_TRANSFER("fkn4g9"),
        BILL("le6tse"),
        CAR_SERVICE("6nao6l"),
        AIRPLANE_TICKET("o6ttgu"),
        INSURANCE("97vwbd"),
        CHARITY("ovfu39"),
        MY_INFO("hl8i8y"),
        CLICK_VIP("5znydk"),
        INFLUENCER_CATEGORY("di20o8"),
        CLICK_ON_ALL_INFLUENCER("foxr9r"),
        SCROLL_DOWN_IN_INFLUENCER("6z291v"),
        MORE_DESCRIPTION_VIP("dpuj96"),
        SHARE_INFLUENCER("p7xijc"),
        CLICK_ON_INFLUENCER("i71q77"),
        SCROLL_DOWN_IN_VIP("gem707"),
        BUY_INSURANCE("pehn6q"),
        BUY_AIRPLANE_TICKET("gtwfx5"),
        PAY_BARCODE_BILL("6uvd3j"),
        PAY_ID_BILL("gilm6z"),
        BUY_INTERNET("dt0ghc"),
        BUY_USSD_CHARGE("zchj1r"),
        BUY_DIRECT_CHARGE("g0tudo"),

        //private
        CREATE_REFERRAL_ID("so0sj6"),
        PREREGISTRATION_INVITE("cful8z"),
        PRIVATE_INVITE("vfd21u"),
        BUSINESS_CARD_INVITE("nm4oi3"),
        ID_INVITE("fb9bv7"),
        FAST_INVITE("ty1l5e"),

        //income
        INCOME_DETAIL("km0zra"),
        CASH_OUT("x36h7q"),
        PLAY_INCOME_VIDEO("r97pcx"),
        INCREASE_CREDIT("jhu4dj"),


        //others
        CHAT_WITH_SUPPORT("9udynf"),
        REFERRAL_ID("s36kvm"),
        AUTHENTICATION("swmif9"),
        EDIT_PROFILE("7qnxn9"),
        LOG_OUT("g6xd3p"),
        LOG_IN("7icbj3"),
        NEGATIVE_SCORE_QUERY("1fzrre"),
        CERTIFICATE_QUERY("9ytuuc"),
        CAR_FINES_PAYMENT_QUERY("3zcrox"),
        MOTOR_FINES_PAYMENT_QUERY("r33hpn"),
        QUERIES("59cw3a"),
        WISH_LIST_PRODUCTS("0po2io"),
        FINANCE("wfj0t3"),

        //comment
        SET_COMMENT("zdy41g"),
        EDIT_COMMENT("9ct1f2"),
        DELETE_COMMENT("497znc"),
        MY_COMMENTS("nuk23d"),

        //fire insurance
        FIRE_INSURANCE_NEXT_LEVE_1_1("hbkf95"),
        FIRE_INSURANCE_NEXT_LEVE_1_2("l0nuwk"),
        FIRE_INSURANCE_NEXT_LEVE_1_3("m1sia2"),
        FIRE_INSURANCE_NEXT_LEVE_1_4("bp296z"),

        FIRE_INSURANCE_PREVIOUS_LEVE_1_2("my53s1"),
        FIRE_INSURANCE_PREVIOUS_LEVE_1_3("0efpw2"),
        FIRE_INSURANCE_PREVIOUS_LEVE_1_4("8jso6u"),

        FIRE_INSURANCE_NEXT_LEVE_2_1("oqa1dj"),
        FIRE_INSURANCE_NEXT_LEVE_2_2("i0ijew"),
        FIRE_INSURANCE_NEXT_LEVE_2_3("ned3h4"),
        FIRE_INSURANCE_NEXT_LEVE_2_4("ufmy5e"),

        FIRE_INSURANCE_PREVIOUS_LEVE_2_2("2d0qbh"),
        FIRE_INSURANCE_PREVIOUS_LEVE_2_3("1vda80"),
        FIRE_INSURANCE_PREVIOUS_LEVE_2_4("ufmy5e"),

        FIRE_INSURANCE_PRE_PURCHASE("r0x4sz"),
        FIRE_INSURANCE_ORDER("rs11fu"),
        SHOW_SHOP_CART("8njc84"),
        FIRE_INSURANCE_SHOWCASE("g4oxcw");

        fun getName() = this.name.lowercase(Locale.ROOT)
    }

    /** Debug and verbose log lines of the shop (the app's [Logger]). */
    fun debug(message: String) = Logger.d(message)

    fun verbose(message: String) = Logger.v(message)

    /**
     * Trackers without a lambda, like this one, send only the "origin" parameter that sendEvent
     * adds to every event.
     */
    fun trackFinance() = sendEvent(AnalyticsEvent.FINANCE)
    fun trackSearch() = sendEvent(AnalyticsEvent.SEARCH)

    /** A tap on the showcase's search bar: the search event. */
    fun trackSearchClick() = trackSearch()

    /** A tap on the shop profile's wallet row. */
    fun trackWallet() = sendEvent(AnalyticsEvent.WALLET)
    /**
     * isLike = true sends LIKE_PRODUCT and false sends UNLIKE_PRODUCT, and both carry the same
     * product fields.
     */
    fun Product.trackLikeToggle(isLike: Boolean) =
        sendEvent(if (isLike) AnalyticsEvent.LIKE_PRODUCT else AnalyticsEvent.UNLIKE_PRODUCT) {
            // Inside the lambda, it is the service's container and this is still the Product
            // receiver, so putProduct copies the tapped product's fields.
            it putProduct this
        }

    fun trackQueries() = sendEvent(AnalyticsEvent.QUERIES)
    fun trackLogIn() = sendEvent(AnalyticsEvent.LOG_IN)
    fun trackCertificateQuery() = sendEvent(AnalyticsEvent.CERTIFICATE_QUERY)
    fun trackNegativeScoreQuery() = sendEvent(AnalyticsEvent.NEGATIVE_SCORE_QUERY)
    fun trackAuthentication() = sendEvent(AnalyticsEvent.AUTHENTICATION)
    fun trackWishListProducts() = sendEvent(AnalyticsEvent.WISH_LIST_PRODUCTS)
    fun trackLogOut() = sendEvent(AnalyticsEvent.LOG_OUT)

    /**
     * The invite and referral trackers carry no parameters, so the event name alone tells them
     * apart.
     */
    fun trackFastInvite() = sendEvent(AnalyticsEvent.FAST_INVITE)
    fun trackPrivateInvite() = sendEvent(AnalyticsEvent.PRIVATE_INVITE)
    fun trackCreateReferralId() = sendEvent(AnalyticsEvent.CREATE_REFERRAL_ID)
    fun trackPreregistrationInvite() = sendEvent(AnalyticsEvent.PREREGISTRATION_INVITE)


    fun trackIncomeDetail() = sendEvent(AnalyticsEvent.INCOME_DETAIL)

    fun trackIncreaseCredit() = sendEvent(AnalyticsEvent.INCREASE_CREDIT)
    fun trackCashOut() = sendEvent(AnalyticsEvent.CASH_OUT)
    fun trackPlayIncomeVideo() = sendEvent(AnalyticsEvent.PLAY_INCOME_VIDEO)
    fun trackChatWithSupport() = sendEvent(AnalyticsEvent.CHAT_WITH_SUPPORT)
    fun trackReferralId() = sendEvent(AnalyticsEvent.REFERRAL_ID)
    fun trackCharge() = sendEvent(AnalyticsEvent.CHARGE)
    fun trackEditProfile() = sendEvent(AnalyticsEvent.EDIT_PROFILE)
    fun trackCharity() = sendEvent(AnalyticsEvent.CHARITY)
    fun trackInternet() = sendEvent(AnalyticsEvent.INTERNET)
    fun trackBill() = sendEvent(AnalyticsEvent.BILL)
    fun trackCarService() = sendEvent(AnalyticsEvent.CAR_SERVICE)
    fun trackMoneyTransfer() = sendEvent(AnalyticsEvent.MONEY_TRANSFER)
    fun trackAirplaneTicket() = sendEvent(AnalyticsEvent.AIRPLANE_TICKET)
    fun trackInsurance() = sendEvent(AnalyticsEvent.INSURANCE)
    fun trackCarFinesPaymentQuery() = sendEvent(AnalyticsEvent.CAR_FINES_PAYMENT_QUERY)
    fun trackMotorFinesPaymentQuery() = sendEvent(AnalyticsEvent.MOTOR_FINES_PAYMENT_QUERY)
    fun trackMyComments() = sendEvent(AnalyticsEvent.MY_COMMENTS)
    fun trackMyPurchase() = sendEvent(AnalyticsEvent.MY_PURCHASE)
    fun trackMyInfo() = sendEvent(AnalyticsEvent.MY_INFO)
    fun trackBuyInsurance() = sendEvent(AnalyticsEvent.BUY_INSURANCE)
    fun trackBuyAirplaneTicket() = sendEvent(AnalyticsEvent.BUY_AIRPLANE_TICKET)
    fun trackPayBarcodeBill() = sendEvent(AnalyticsEvent.PAY_BARCODE_BILL)
    fun trackPayIdBill() = sendEvent(AnalyticsEvent.PAY_ID_BILL)
    fun trackBuyInternet() = sendEvent(AnalyticsEvent.BUY_INTERNET)
    fun trackBuyUssdCharge() = sendEvent(AnalyticsEvent.BUY_USSD_CHARGE)
    fun trackBuyDirectCharge() = sendEvent(AnalyticsEvent.BUY_DIRECT_CHARGE)


    //PrivoTra
    fun trackPrivoTraNextLevel11() = sendEvent(AnalyticsEvent.FIRE_INSURANCE_NEXT_LEVE_1_1)
    fun trackPrivoTraNextLevel12() = sendEvent(AnalyticsEvent.FIRE_INSURANCE_NEXT_LEVE_1_2)
    fun trackPrivoTraNextLevel13() = sendEvent(AnalyticsEvent.FIRE_INSURANCE_NEXT_LEVE_1_3)
    fun trackPrivoTraNextLevel14() = sendEvent(AnalyticsEvent.FIRE_INSURANCE_NEXT_LEVE_1_4)
    fun trackPrivoTraNextLevel21() = sendEvent(AnalyticsEvent.FIRE_INSURANCE_NEXT_LEVE_2_1)
    fun trackPrivoTraNextLevel22() = sendEvent(AnalyticsEvent.FIRE_INSURANCE_NEXT_LEVE_2_2)


    /**
     * The enum has no previous-level constant for the first step of either level, 1_1 or 2_1, so
     * the previous-level trackers start at step 2.
     */
    fun trackPrivoTraPreviousLevel22() =
        sendEvent(AnalyticsEvent.FIRE_INSURANCE_PREVIOUS_LEVE_2_2)

    fun trackPrivoTraPreviousLevel23() =
        sendEvent(AnalyticsEvent.FIRE_INSURANCE_PREVIOUS_LEVE_2_3)

    fun trackPrivoTraPreviousLevel13() =
        sendEvent(AnalyticsEvent.FIRE_INSURANCE_PREVIOUS_LEVE_1_3)

    fun trackPrivoTraPreviousLevel14() =
        sendEvent(AnalyticsEvent.FIRE_INSURANCE_PREVIOUS_LEVE_1_4)

    fun trackPrivoTraPreviousLevel12() =
        sendEvent(AnalyticsEvent.FIRE_INSURANCE_PREVIOUS_LEVE_1_2)


    /**
     * The showcase, pre-purchase and order steps of the fire-insurance flow each send their own
     * event, with no parameters.
     */
    fun trackPrivoTraShowcase() = sendEvent(AnalyticsEvent.FIRE_INSURANCE_SHOWCASE)
    fun trackPrivoTraPrePurchase() = sendEvent(AnalyticsEvent.FIRE_INSURANCE_PRE_PURCHASE)
    fun trackPrivoTraOrder() = sendEvent(AnalyticsEvent.FIRE_INSURANCE_ORDER)

    //shop
    fun Store.trackViewAllStoreProducts() = sendEvent(AnalyticsEvent.VIEW_ALL_STORE_PRODUCTS) {
        // Adds the store's title, id, product type and category, skipping any that are null.
        it putStore this
    }

    /**
     * SHOW_SHOP_CART and VIEW_CART_PAGE are separate events with separate tokens, so callers must
     * pick the one that matches their screen.
     */
    fun trackShowShopCart() = sendEvent(AnalyticsEvent.SHOW_SHOP_CART)
    fun trackViewCartPage() = sendEvent(AnalyticsEvent.VIEW_CART_PAGE)
    fun trackNextToShippingPage() = sendEvent(AnalyticsEvent.NEXT_TO_SHIPPING_PAGE)
    fun trackNextToPaymentPage() = sendEvent(AnalyticsEvent.NEXT_TO_PAYMENT_PAGE)
    fun trackNextToKindOfPayment() = sendEvent(AnalyticsEvent.NEXT_TO_KIND_OF_PAYMENT)

    /**
     * putElement writes id, markupKey and title without null checks, so a missing value is passed
     * on to each container as null.
     */
    fun Element.trackStoreBannerClick() =
        sendEvent(AnalyticsEvent.CLICK_ON_STORE_BANNER) { it putElement this }

    fun trackMoreDescription() = sendEvent(AnalyticsEvent.MORE_DESCRIPTION)
    fun Product.trackProductMoreDescription() =
        sendEvent(AnalyticsEvent.PRODUCT_MORE_DESCRIPTION) { it putProduct this }

    fun Product.trackProductMoreDetails() =
        sendEvent(AnalyticsEvent.PRODUCT_MORE_DETAILS) { it putProduct this }

    /**
     * A non-empty reviewId means the comment already exists, so it is reported as EDIT_COMMENT. A
     * comment with reviewId "" is reported as SET_COMMENT. Both carry the same parameters.
     */
    fun Comment.trackCommentSubmit() = if (reviewId.isNotEmpty())
        sendEvent(AnalyticsEvent.EDIT_COMMENT) { it putComment this }
    else sendEvent(AnalyticsEvent.SET_COMMENT) { it putComment this }


    fun Comment.trackDeleteComment() =
        sendEvent(AnalyticsEvent.DELETE_COMMENT) { it putComment this }

    /**
     * Only a store whose productType equals ProductCategory.SHOP.type counts as a shop share. Any
     * other value, including null, is reported as SHARE_INFLUENCER.
     */
    fun Store.trackShareStore() =
        sendEvent(if (productType == ProductCategory.SHOP.type) AnalyticsEvent.SHARE_STORE else AnalyticsEvent.SHARE_INFLUENCER) { it putStore this }

    fun Product.trackIncomeButtonClick() =
        sendEvent(AnalyticsEvent.CLICK_ON_INCOME_BUTTON) { it putProduct this }


    fun Product.trackShareProduct() =
        sendEvent(AnalyticsEvent.SHARE_PRODUCT) { it putProduct this }

    fun Product.trackProductClick() =
        sendEvent(AnalyticsEvent.CLICK_ON_PRODUCT) { it putProduct this }

    fun Product.trackProductImageClick() =
        sendEvent(AnalyticsEvent.CLICK_ON_PRODUCT_IMAGE) { it putProduct this }

    /**
     * The event depends on the cart snapshot at call time, so calling before or after the cart
     * state updates changes the result. Traced cases: product in cart and incremented gives
     * INCREASE_PRODUCT_NUMBER. In cart with quantity 3 and decremented gives
     * DECREASE_PRODUCT_NUMBER. In cart with quantity 1 and decremented gives REMOVE_FROM_CART. Not
     * in cart and incremented gives ADD_TO_CART. Not in cart and decremented gives
     * REMOVE_FROM_CART.
     */
    fun Product.trackCartChange(incremented: Boolean) {
        val cartProduct =
            AppStateStore.cartState.value?.cartItems?.items?.find { it.productId == id }
        val event =
            if (cartProduct != null)
                if (incremented)
                    AnalyticsEvent.INCREASE_PRODUCT_NUMBER
                else
                    if ((cartProduct.quantity ?: 0) > 1)
                        AnalyticsEvent.DECREASE_PRODUCT_NUMBER
                    else
                        AnalyticsEvent.REMOVE_FROM_CART
            else
                if (incremented)
                    AnalyticsEvent.ADD_TO_CART
                else
                    AnalyticsEvent.REMOVE_FROM_CART
        sendEvent(event) { it putProduct this }
    }


    fun Category.trackCategoryClick() =
        sendEvent(AnalyticsEvent.CLICK_ON_CATEGORY) { it putCategory this }


    fun Category.trackShareCategory() =
        sendEvent(AnalyticsEvent.SHARE_CATEGORY) { it putCategory this }

    fun ProductSubcategory.trackSubcategoryClick() =
        sendEvent(AnalyticsEvent.CLICK_ON_SUBCATEGORY) { it putSubcategory this }

    /**
     * trim() runs before the check, so a value of "  " returns early the same way "" does. item_id
     * then gets the untrimmed value.
     */
    fun trackValueNameClick(valueName: ValueName, productType: String) {
        if (valueName.value.trim().isNullOrEmpty())
            return
        // Uses the subcategory click event but builds its parameters by hand from the ValueName
        // instead of from a ProductSubcategory.
        sendEvent(AnalyticsEvent.CLICK_ON_SUBCATEGORY) {
            it.putString("item_name", valueName.name)
            it.putString("item_id", valueName.value)
            it.putString("content_type", productType)
        }
    }

    /**
     * content_type comes from the enum's type string, so it matches what putProduct and putStore
     * write for the same category.
     */
    fun trackShopTag(title: String, query: String, productType: ProductCategory) =
        sendEvent(AnalyticsEvent.SHOP_TAG) {
            it.putString("item_name", title)
            it.putString("query", query)
            it.putString("content_type", productType.type)
        }


    fun ProductSubcategory.trackShareSubcategory() =
        sendEvent(AnalyticsEvent.SHARE_SUBCATEGORY) { it putSubcategory this }

    /**
     * Each let names its own parameter, so it inside these blocks is still the container. An
     * absent cartId or shopTitle is simply left out.
     */
    fun Cart.trackDeleteSellerProduct() =
        sendEvent(AnalyticsEvent.DELETE_SELLER_PRODUCT) {
            cartId?.let { cartId: String ->
                it.putString("item_id", cartId)
            }
            shopTitle?.let { shopTitle: String ->
                it.putString("item_name", shopTitle)
            }
        }

    /**
     * Only the English names of city and province are sent, and each one only when both it and its
     * parent object are present.
     */
    fun Address.trackAddAddress() =
        sendEvent(AnalyticsEvent.ADD_ADDRESS) { it putAddress this }

    fun Address.trackEditAddress() =
        sendEvent(AnalyticsEvent.EDIT_ADDRESS) { it putAddress this }

    fun Address.trackDeleteAddress() =
        sendEvent(AnalyticsEvent.DELETE_ADDRESS) { it putAddress this }

    /**
     * items is added only when names is non-null. payment_type and item_name depend on the gateway
     * flags, as the comment below describes.
     */
    fun trackPaymentGateway(
        names: String?,
        paymentUrlResponse: PaymentUrlResponse,
        mPaymentGetModel: PurchaseDetailBottomSheet.PaymentGetWayModel
    ) =
        sendEvent(AnalyticsEvent.NEXT_TO_PAYMENT_GETWAY) { builder ->
            names?.let { it1 -> builder.putString("items", it1) }
            // The price is divided by 10 using integer division, so 125005 becomes "12500". If
            // data or price is null, the let returns null and toString() writes the text "null".
            builder.putString(
                "price",
                paymentUrlResponse.data?.price?.let { it.toInt() / 10 }.toString()
            )
            // payment_type is "Wallet" when the wallet is used and allowed; otherwise "InApp" or
            // "Internet" depending on isInternet.
            var isWalletPayment = false
            // isWalletAllowed goes through let and is then compared with true, so both null and
            // false leave isWalletPayment false.
            if (mPaymentGetModel.paymentGateway.isWallet)
                paymentUrlResponse.data?.isWalletAllowed.let {
                    if (it == true) {
                        builder.putString("payment_type", "Wallet")
                        isWalletPayment = true
                    }
                }
            // A wallet gateway whose payment is not allowed, and that is not an internet gateway,
            // falls through to "InApp".
            if (!isWalletPayment && !mPaymentGetModel.paymentGateway.isInternet) {
                builder.putString("payment_type", "InApp")
            }
            if (mPaymentGetModel.paymentGateway.isInternet) {
                // An internet gateway that also paid by wallet keeps payment_type "Wallet" but
                // still sends the gateway title as item_name.
                if (!isWalletPayment) builder.putString("payment_type", "Internet")
                builder.putString("item_name", mPaymentGetModel.paymentGateway.title)
            }

        }

    /**
     * The state key maps the success type to SUCCESSFUL_PAYMENT and the failure type to
     * UNSUCCESSFUL_PAYMENT. Any other key becomes WAITING_PAYMENT. A null state or key sends no
     * event at all.
     */
    fun Transaction.trackPaymentResult() {
        state?.key?.let { type ->
            when (type) {
                PurchaseStatus.Status.SuccessState.type -> AnalyticsEvent.SUCCESSFUL_PAYMENT
                PurchaseStatus.Status.UnsuccessState.type -> AnalyticsEvent.UNSUCCESSFUL_PAYMENT
                else -> AnalyticsEvent.WAITING_PAYMENT
            }
        }?.let { event ->
            sendEvent(event) { builder ->
                builder.putString("transaction_id", identifier)
                // The price is sent as priceToman's text and only when it is non-null.
                // transaction_id is always written.
                priceToman?.let { builder.putString("price", it) }
            }
        }
    }


    /**
     * The block runs three times, once each for the AdTraceEvent, the EventParamsBuilder and the
     * HashMap. It must therefore write the same parameters whatever the container, and any other
     * side effect in it would happen three times.
     */
    private fun sendEvent(
        analyticsEvent: AnalyticsEvent,
        block: ((Any) -> Unit)? = null
    ) {
        val event = AdTraceEvent(analyticsEvent.adTraceKey)
        block?.invoke(event)
        // "origin" is written after the block, so a block that also writes "origin" is overwritten
        // with "play" on every service.
        event.putString("origin", "play")
        AdTrace.trackEvent(event)

        val name = analyticsEvent.getName()
        val params = EventParamsBuilder()
        // The Firebase parameters are collected in EventParamsBuilder and turned into the bundle
        // by build() only after origin is added.
        block?.invoke(params)
        params.putString("origin", "play")
        firebaseAnalytics.logEvent(name, params.build())

        val yaName = analyticsEvent.getName()
        // This map is the HashMap case in putString. Its String keys are what make the cast there
        // line up.
        val yaParam = HashMap<String, Any>()
        block?.invoke(yaParam)
        yaParam.putString("origin", "play")
        YandexMetrica.reportEvent(yaName, yaParam)
    }

    private infix fun Any.putElement(element: Element) {
        putString("id", element.id)
        putString("markupKey", element.markupKey)
        putString("title", element.title)
    }

    /**
     * The price goes through toLong() before it is written as text, so the parameter carries no
     * fractional part. Null fields are skipped.
     */
    private infix fun Any.putProduct(product: Product) {
        product.title?.let { putString("item_name", it) }
        product.id?.let { putString("item_id", it) }
        product.productType?.let { putString("content_type", it) }
        product.price?.toLong()?.let {
            putString("price", it.toString())
        }
    }

    private infix fun Any.putStore(store: Store) {
        store.title?.let { putString("item_name", it) }
        store.shopId?.let { putString("item_id", it) }
        store.productType?.let { putString("content_type", it) }
        // persianCategory is sent under item_category, which only store events carry.
        store.persianCategory?.let { putString("item_category", it) }
    }

    private infix fun Any.putAddress(address: Address) {
        address.city?.nameEn?.let { putString("city", it) }
        address.province?.nameEn?.let { putString("province", it) }
    }

    private infix fun Any.putComment(comment: Comment) {
        // Empty ids are left out, so a new comment with no reviewId sends only productId.
        if (comment.reviewId.isNotEmpty()) {
            putString("item_id", comment.reviewId)
        }
        if (comment.productId.isNotEmpty()) {
            putString("productId", comment.productId)
        }
    }

    private infix fun Any.putCategory(category: Category) {
        category.title?.let { putString("item_name", it) }
        category.id?.let { putString("item_id", it) }
        category.productType?.let { putString("content_type", it) }
    }

    private infix fun Any.putSubcategory(subcategory: ProductSubcategory) {
        subcategory.title?.let { putString("item_name", it) }
        subcategory.id?.let { putString("item_id", it) }
        subcategory.productType?.let { putString("content_type", it) }
    }

    // Writes the parameter into whichever event container this is; other receivers are ignored.
    private fun Any.putString(key: String, value: String?) {
        // sendEvent only ever passes one of these three types. Any other receiver falls through
        // the when without an else, and the write is dropped.
        when (this) {
            is AdTraceEvent -> addEventParameter(key, value)
            is EventParamsBuilder -> put(key, value)
            is HashMap<*, *> -> (this as HashMap<String, Any?>)[key] = value
        }
    }

    // The same events in the form the screens call them: ShopAnalytics.trackX(item).
    @JvmName("trackProductImageClickOf") fun trackProductImageClick(product: Product) = product.trackProductImageClick()
    /**
     * Each named wrapper needs its own JvmName because an extension function and a member taking
     * the same type as its first parameter compile to the same JVM signature and would clash.
     */
    @JvmName("trackProductMoreDescriptionOf") fun trackProductMoreDescription(product: Product) = product.trackProductMoreDescription()
    @JvmName("trackIncomeButtonClickOf") fun trackIncomeButtonClick(product: Product) = product.trackIncomeButtonClick()
    @JvmName("trackShareProductOf") fun trackShareProduct(product: Product) = product.trackShareProduct()
    /**
     * When incremented is left out, it defaults to true, so the call reports ADD_TO_CART or
     * INCREASE_PRODUCT_NUMBER depending on whether the item is already in the cart.
     */
    @JvmName("trackCartChangeOf") fun trackCartChange(product: Product, incremented: Boolean = true) = product.trackCartChange(incremented)
    @JvmName("trackCommentSubmitOf") fun trackCommentSubmit(comment: Comment) = comment.trackCommentSubmit()
    @JvmName("trackDeleteCommentOf") fun trackDeleteComment(comment: Comment) = comment.trackDeleteComment()
    @JvmName("trackDeleteSellerProductOf") fun trackDeleteSellerProduct(cart: Cart) = cart.trackDeleteSellerProduct()
    @JvmName("trackSubcategoryClickOf") fun trackSubcategoryClick(subcategory: ProductSubcategory) = subcategory.trackSubcategoryClick()
    @JvmName("trackViewAllStoreProductsOf") fun trackViewAllStoreProducts(store: Store) = store.trackViewAllStoreProducts()
    @JvmName("trackCategoryClickOf") fun trackCategoryClick(category: Category) = category.trackCategoryClick()
    @JvmName("trackStoreBannerClickOf") fun trackStoreBannerClick(element: Element) = element.trackStoreBannerClick()
    /**
     * Calls the Transaction extension unchanged, so a transaction with no state key sends nothing
     * here as well.
     */
    @JvmName("trackPaymentResultOf") fun trackPaymentResult(transaction: Transaction) = transaction.trackPaymentResult()
}
