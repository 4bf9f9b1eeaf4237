package app.datamanager

import account.ContactInfo
import account.UsedNumbers
import account.User
import analytics.LoggedInMode
import api.ApiService
import api.common.BaseResponse
import api.common.UserInfoResponse
import app.flight.model.AirportSearchResponse
import app.flight.model.RefundRequest
import api.response.IranKishInitRequest
import response.DeviceBankRequest
import app.model.AppSettings
import app.preferences.PreferenceHelper
import gc.DbHelper
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product
import model.UserProfitRequest
import okhttp3.RequestBody
import prefs.Preferences
import saved.DialogData
import saved.SelectedAirport
import shop.dto.CartRequest
import shop.dto.CartState
import wa.g_2

/**
 * Everything the screens ask of the data layer: the backend ([ApiService]), the local card store
 * ([DbHelper]) and the stored settings ([PreferenceHelper]). The members declared here are the
 * login state that AppDataManager keeps, and the other names callers use for the same requests
 * and stored values; each of those hands on to the member it is another form of.
 */
interface DataManager : ApiService, DbHelper, PreferenceHelper {

    /** Invoked every time the stored login state changes. */
    var logoutListener: () -> Unit

    fun getLoggedInGuest(): Boolean

    fun getLoggedInServer(): Boolean

    fun setUserAsLoggedOut()

    fun updateUserInfo(loggedInMode: LoggedInMode, accessToken: String, refreshToken: String, tokenType: String)

    // ---- Login state

    /** Signed in with the server; guests and logged-out users are not. */
    fun isLoggedIn(): Boolean = getLoggedInServer()

    /** Property form of [isLoggedIn]; setting false stores the logged-out mode. */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("isLoggedInValue")
    var isLoggedIn: Boolean
        get() = isLoggedIn()
        set(value) = setCurrentUserLoggedInMode(
            if (value) LoggedInMode.LOGGED_IN_MODE_SERVER else LoggedInMode.LOGGED_IN_MODE_LOGGED_OUT
        )

    fun isUserLoggedIn(): Boolean = isLoggedIn()

    /** Inviting by user id is open to signed-in users only. */
    val isIntroduceEnabled: Boolean get() = isLoggedIn()

    fun setCurrentUserLoggedInMode(mode: LoggedInMode) = setLoggedInMode(mode)

    fun setAccessToken(accessToken: String) = saveAccessToken(accessToken)

    fun setRefreshToken(refreshToken: String) = saveRefreshToken(refreshToken)

    fun setTokenType(tokenType: String) = saveTokenType(tokenType)

    /** Ends the stored session: tokens, phone, user and recent numbers are cleared. */
    fun clearSession() = setUserAsLoggedOut()

    /** Marks the stored session as active or not (kept in the app settings). */
    fun setSessionActive(active: Boolean) {
        appSettings = getSetting().apply { this.active = active }
    }

    /** An invalid token is dropped, so the next protected call goes out without it. */
    fun setTokenValid(valid: Boolean) {
        if (!valid) saveAccessToken(null)
    }

    /** The device id the server ties the session to (sent on logout). */
    fun sessionToken(): String = getDeviceUid() ?: ""

    /** Resets the flag that lets the token-expiry prompt show once. */
    fun setRegistered(registered: Boolean) = (Base.getInstance() as Base).setRegistered(registered)

    /** Runs [block] now: the stored state is readable as soon as the data manager exists. */
    fun whenReady(block: () -> Unit) = block()

    // ---- Stored user and settings

    fun setUser(user: User?) = saveUser(user)

    fun getCurrentUser(): User? = getUser()

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("userValue")
    val user: User?
        get() = getUser()

    fun setUserPhone(phone: String) = savePhone(phone)

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("phoneValue")
    val phone: String
        get() = getPhone()

    val phoneNumber: String get() = getPhone()

    fun getCurrentNumber(): String = getPhone()

    fun setUsedNumbers(usedNumbers: UsedNumbers) = saveUsedNumbers(usedNumbers)

    var appSettings: AppSettings
        get() = getSetting()
        set(value) = saveSetting(value)

    /** The settings handed to the payment screens with each payment answer. */
    fun getRequestState(): AppSettings = getSetting()

    fun getCart(): AppSettings = getSetting()

    fun setDialogData(data: DialogData) = saveDialogData(data)

    fun isShowed(): Boolean = isOnboardingShown()

    fun setShowed(showed: Boolean) = setOnboardingShown(showed)

    fun isIntroSeen(): Boolean = isLearnIncomeSeen()

    fun setIntroSeen() = setLearnIncomeSeen()

    fun getLastSelectedAirports(): ArrayList<SelectedAirport> = getSelectedAirports()

    /** True in a build for the Cafe Bazaar market. */
    val isCafeBazaar: Boolean
        get() = Base.getAppContext().getString(R.string.distribution_channel) == "cafebazaar"

    fun getPreferences(): Preferences = Preferences()

    // ---- Phone numbers kept on the device

    /** The recently used numbers, offered as favourites. */
    fun getFavorites(): UsedNumbers = getUsedNumbers()

    fun removeFavorite(number: ContactInfo): Boolean = removeRecentNumber(number)

    fun setLastMobile(mobile: ContactInfo) = addRecentNumber(mobile)

    fun getContactPreferences(): UsedNumbers = getUsedNumbers()

    /** Contacts are shown to signed-in users only. */
    fun isContactsEnabled(): Boolean = isLoggedIn()

    /** Which contact lists the transaction screen shows: "saved" (the user's) and "recent". */
    fun getContactOptions(): Map<String, Boolean> = mapOf(
        "saved" to !getUser()?.getContacts().isNullOrEmpty(),
        "recent" to getUsedNumbers().numbers.isNotEmpty(),
    )

    // ---- Debit cards: the list comes with the user info and is kept with the stored user

    fun getDebitCards(): g_2<UserInfoResponse> = getUserInfo()

    fun saveDebitCards(data: UserInfoResponse.Data) {
        data.user?.let { saveUser(it) }
    }

    // ---- Other names of ApiService requests

    fun getProfile(): g_2<UserInfoResponse> = getUserInfo()

    fun verifyIdentity() = getIdentityVerification()

    fun verifyPhone(data: Map<String, String>) = requestOtp(data)

    fun setPassword(request: ir.mimelin.android.ui.auth.password.set.SetPasswordRequest) = setPasswordWithOtp(request)

    fun addUserId(id: String): g_2<BaseResponse> = g_2(updateReferId(id).source.map { it!! })

    fun getTransactions(): g_2<api.response.TransactionResponse> = getTransactions(emptyMap(), 0)

    fun allTransactions(): g_2<api.response.TransactionResponse> = getTransactions()

    /** Removes [transactionId] from the user's transactions, then answers the newest ones left. */
    fun transactions(transactionId: String): g_2<api.response.TransactionResponse> =
        g_2(removeTransaction(transactionId).source.flatMap { getTransactions().source })

    /** Deletes the card kept on the device under [id] (its id as text); another id does nothing. */
    fun deleteCardInfo(id: String) {
        id.toLongOrNull()?.let { deleteDebitCard(it) }
    }

    fun inquirePoliceTransactionDetails(request: inquiry2.InquiryRequest) = inquirePoliceRequest(request)

    fun inquirePoliceRequest(request: inquiry2.PoliceTransactionRequest) = inquirePoliceTransaction(request)

    /** Pays an order token from the wallet (the credit payment of that identifier). */
    fun payGoodwillCharityCoroutine(token: String) = payCredit(token)

    fun initIranKish(identifier: String, request: DeviceBankRequest) =
        initIranKish(identifier, IranKishInitRequest(deviceId = request.deviceId))

    /** The bill a bill id and payment id stand for (answer data.bill). */
    fun payCredit(billId: String, paymentId: String) = inquireBill(billId, paymentId)

    fun removeTransaction(id: String) = deleteTransaction(id)

    fun cancelTransaction(id: String) = deleteTransaction(id)

    fun refundTransaction(refund: RefundRequest): g_2<BaseResponse> = g_2(refundFlight(refund).source.map { it!! })

    fun getAirports(match: String): g_2<AirportSearchResponse> = searchAirportByName(match)

    /** Texts shown by the guide and help screens are markups under their key. */
    fun getCms(key: String) = getMarkup(key)

    fun fetchValue(key: String) = getMarkup(key)

    fun getGuide(key: String) = getMarkup(key)

    suspend fun getMarkUp(key: String) = fetchMarkup(key)

    /** The start handshake: this version's update offer and the start link, for [baseUrl]. */
    fun fetchProfile(baseUrl: String) =
        handshake(mapOf("baseUrl" to baseUrl, "appVersion" to "6.3.2", "platform" to "android"))

    suspend fun getGasBillByType(id: String, type: String) = getGasBill(id, type)

    suspend fun getIdsBanner() = getElements(BANNER_IDS, BANNER_PARAMS)

    suspend fun getIncomeBanner() = getElements(BANNER_INCOME, BANNER_PARAMS)

    suspend fun getInviteesBanner() = getElements(BANNER_INVITEES, BANNER_PARAMS)

    suspend fun getShowCaseBanner() = getElements(BANNER_SHOWCASE, BANNER_PARAMS)

    /** How many people the user invited in the last seven days. */
    suspend fun getLastWeekInvitees() = getLatestInviteesCount(mapOf("days" to "7"))

    suspend fun getMinCreditTransfer() = getProfitToCreditConvertLimits()

    suspend fun getPreRegisteredFriends() = getPreregisterFriends()

    suspend fun getReferIds() = getDetailedMyReferIds()

    suspend fun getRole() = getMyRoles()

    suspend fun readLearnComponent(id: String) = markComponentAsRead(id)

    suspend fun getUserProfit(request: UserProfitRequest) = getWalletDailyOverview(request.toMap())

    suspend fun getMyPurchases() = getCartTransactions()

    suspend fun getShowcase() = performGetShopShowcase()

    suspend fun getProductById(id: String) = fetchMoreInfo("product", id)

    suspend fun getRelatedProducts(productId: String) = getProducts(mapOf("relatedTo" to productId))

    suspend fun getCategories(categoryId: String, extra: String?) =
        getStoreAndSubCategoryListByCategoryId(categoryId, extra)

    suspend fun addToWishList(productId: String) = addToWishlist("product", productId)

    suspend fun addToCart(productId: String, isIncrease: Boolean): CartState =
        updateCart(CartRequest(productId, isIncrease))

    suspend fun addProductToCart(
        product: Product?,
        shopId: String,
        isIncrease: Boolean,
        cartItemId: String,
        variants: ArrayList<Product.Variant>,
    ): CartState = updateCart(
        CartRequest(
            product?.id ?: "", isIncrease, cartItemId, shopId = shopId, variants = variants,
            // Only fields the buyer answered are theirs to send (a catalogue product's are blank).
            selectedFields = product?.specialFields?.takeIf { fields -> fields.any { it.result.isNotEmpty() || it.urls.isNotEmpty() } },
        )
    )

    suspend fun updateExtraInfo(data: Map<String, String>) = getExtraInfoForAllCarts(data)

    suspend fun uploadFile(body: RequestBody, productId: String) = uploadProductFile(body, productId)

    /**
     * [ApiService.getChannel] under the names the message pager uses: [last] is considerFromTime
     * (the first load starts at [fromTime] itself) and [limit] the page size.
     */
    override suspend fun getChannel(
        channelId: String,
        fromTime: Long,
        last: Boolean,
        limit: Int,
        reverse: Boolean,
    ): api.channel.ChannelMessagesResponse

    companion object {
        private const val BANNER_IDS = "ids"
        private const val BANNER_INCOME = "income"
        private const val BANNER_INVITEES = "invitees"
        private const val BANNER_SHOWCASE = "showcase"
        private val BANNER_PARAMS = mapOf("type" to "banner")
    }
}
