/*
 * Implements ApiHelper by forwarding each call to a Retrofit proxy of that same interface, built
 * on one of three lazily created Retrofit instances that share the base URL, Gson converter and
 * call adapter factory. The public instance sends only publicHeader and handles login, OTP,
 * password-reset, pre-registration-check and app-config calls. The protected instance adds an
 * Authorization header and a shared 5 MiB disk cache, and handles every other call except
 * uploadBimeFile, which uses the second protected instance. Both protected clients read
 * protectedHeader on every request, so whichever was built last decides it. mPreferencesHelper
 * must be set before any protected call.
 */
package api

import android.content.Context

import account.ContactInfo
import account.ContactResponse
import account.ContactResultModel
import account.DeletedInviteesResponse
import account.FavoriteNumbersResponse
import account.IdentifierDetails
import account.InviteLimits
import account.InviteSendRequest
import account.InviteesCountResponse
import account.InviteesListResponse
import account.LatestInviteesResponse
import account.MessagesResponse
import account.ReferIdsResponse
import account.RegisteredResponse
import account.RolesResponse
import account.WalletOverallResponse
import account.WalletResponse

import address.AddressResponse

import bank.AvailableBanksResponse
import bank.BankModels
import bank.ConfirmRequest
import bank.ConfirmResponse
import bank.FinalizeRequest
import bank.PasswordRequest
import api.transfer.ConfirmationModels
import bank.PasswordResponse

import billing.BillCartRequest
import billing.BillCartResponse
import billing.BillCartUpdateResponse
import billing.TopUpOptionsResponse

import bills.BillResponse
import bills.BillsResponse
import bills.GasBillResponse
import bills.PhoneBillResponse
import bills.WaterBillResponse

import bime.BimeConfigResponse

import carbody.CarBodyResponse

import caroffer.CarOffersResponse

import channel.ChannelMessageRequest
import channel.ChannelResponse
import channel.ChannelsResponse
import channel.DeleteMessageResponse
import channel.MediaResult
import channel.OneChannelResponse
import channel.PageRequest
import channel.ToggleResult

import charity.CharityInfo
import charity.CharityRequest
import charity.CharityResponse
import charity.GiveawayDetails
import charity.GiveawayRequest
import charity.GiveawayResponse
import charity.RecurrentPaymentsResponse

import common.GenericResponse
import api.common.LoginResponse
import common.ProfitResponse
import common.ReferRequest
import common.UpdateRefererResponse
import common.UserInfoResponse

import completeinsurance.CompleteCarInsuranceResponse

import config.AppConfigResponse
import config.AppSettingsResponse

import document.PdfResponse

import element.ElementsResponse

import app.insurance.fire.PrivoTraConfigResponse
import app.insurance.fire.PrivoTraOfferRequest
import app.insurance.fire.PrivoTraOfferResponse
import app.insurance.fire.PrivoTraPurchaseRequest
import app.insurance.fire.PrePurchasePrivoTraResponse

import app.flight.model.AirportSearchResponse
import app.flight.model.FlightBookingRequest
import app.flight.model.FlightReserveResponse
import app.flight.model.FlightSearchResponse
import app.flight.model.PenaltyResponse
import app.flight.model.RefundInquiryRequest
import app.flight.model.RefundRequest
import app.flight.model.UrlResponse

import gateway.ConfirmBody
import gateway.PayBody
import gateway.TransferBody
import gateway.VerifyBody

import inquiry.FreewayReportResponse
import inquiry.FreewayTollRequest
import inquiry2.InquiryDetailsResponse
import inquiry2.InquiryRequest
import inquiry2.LicenseStatusRequest
import inquiry.NajiReportRequest
import inquiry2.NegativeScoreRequest
import inquiry.PoliceTransactionRequest
import inquiry2.TransactionInfo

import insurance.MyInsuranceResponse

import learn.ComponentsResponse

import markup.MarkupResponse

import mobile.BillInfo2
import mobile.BillPaymentHelper

import otp.OtpResponse

import parsian.ParsianInitResponse

import app.model.booking.Booking
import app.model.booking.InformationListResponse

import payment.BodyRequest
import payment.CreditConvertLimitsResponse
import payment.IranKishInitBody
import payment.IranKishInitResponse
import api.response.PaymentUrlResponse
import api.response.TransactionResponse
import api.response.WithdrawalResponse

import app.preferences.PreferenceHelper

import api.handshake.InAppMessagingApi
import api.handshake.UpdateModels
import api.showcase.ShowcaseResponse
import api.transfer.CardPasswordModels
import api.transfer.MoneyTransferModels
import api.user.InviteeResponse
import api.user.ShortcutsResponse
import inquiry2.ItemInfo
import api.mpl.MplTokenResponse
import model.ProfitListResponse
import response.DeviceBankRequest
import response.PaymentInfoResponse

import product.ProductSectionState

import rating.RateAndCommentsResponse
import rating.SetCommentRequest
import rating.SetCommentResponse

import shop.AddToWishlistResponse
import shop.AutoCompleteResponse
import shop.CartInvoiceRequest
import shop.dto.CartState
import shop.CategoriesResponse
import shop.dto.CategoryList
import shop.dto.DeleteShopCartRequest
import shop.dto.EligibleProductsToCommentResponse
import shop.dto.MoreInfoRequestResult
import shop.ProductFileResponse
import shop.dto.ProductsResponse
import shop.dto.PurchaseOrderDetailsResponse
import shop.dto.PurchasesStateResponse
import shop.ShopSearchResponse
import shop.ShopsResponse
import shop.StoreSubCategoryResponse
import shop.UpdateCartRequest
import shop.WishlistResponse

import thirdparty.CarThirdPartyCreateResponse
import thirdparty.CarThirdPartyResponse

import vehicle.CarInvoiceResponse
import vehicle.CarsResponse
import vehicle.CitiesResponse
import vehicle.DeliveryTimesResponse

import ir.mimelin.android.data.model.api.auth.PreRegisterResponse
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.FileUploadResponse
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.thirdparty.ThirdPartyConfigResponse
import ir.mimelin.android.data.model.api.learnIncome.LearnAsReadResponse
import ir.mimelin.android.data.model.api.shop.address.Address
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import ir.mimelin.android.ui.auth.password.set.SetPasswordRequest

import java.io.IOException
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.TlsVersion

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Path
import retrofit2.http.Query

import wa.g_2
import zp.t_2

/**
 * The class is its own Retrofit target: the proxies come from ApiHelper::class.java, so each
 * override here calls the generated proxy method of the same name, not itself. publicHeader is
 * copied onto every request of every client, and context is used only to find the cache directory.
 * Apart from clearCache, each override just picks a client and returns whatever the proxy returns,
 * with no mapping, retry or error handling here.
 */
class ApiHelperImpl(val publicHeader: Headers, private val context: Context) : ApiHelper {


    /**
     * Built from publicHeader plus the Authorization value; it is assigned only inside
     * createProtectedClient and createCachedProtectedClient. Both clients' interceptors read this
     * field on each request rather than a copy, so building either client updates the header the
     * other one sends too. It is always assigned before a protected client exists, so the
     * interceptors never see it uninitialized.
     */
    private lateinit var protectedHeader: Headers
    /**
     * Null until the first getProtectedApi call and again after clearCache; a non-null value means
     * its OkHttpClient, and the header taken at that time, is being reused.
     */
    private var protectedClient: Retrofit? = null
    /**
     * Lazily built by getPublicApi; clearCache resets it even though the public client carries no
     * per-user state.
     */
    private var publicClient: Retrofit? = null
    /**
     * Backs getSecondProtectedApi; built from createCachedProtectedClient, so it differs from
     * protectedClient only in its cache-control interceptor.
     */
    private var secondProtectedRetrofit: Retrofit? = null
    /**
     * One Cache object for the whole instance, shared by both protected clients. clearCache leaves
     * it in place, so rebuilt clients keep their stored responses.
     */
    private var diskCache: Cache? = null

    /**
     * Synchronized so two threads building clients at once cannot both see null and open two Cache
     * objects on the same cacheDir. The size is used only on the first call, since later calls
     * return the stored Cache whatever size they pass. Both callers pass 5 * 1024 * 1024 =
     * 5,242,880 bytes.
     */
    @Synchronized
    private fun obtainCache(size: Long): Cache =
        diskCache ?: Cache(context.cacheDir, size).also { diskCache = it }

    /**
     * Read only when a protected client is built, for authorizationHeader. If it is still
     * unassigned at that point, Kotlin throws UninitializedPropertyAccessException. Public calls
     * never touch it.
     */
    lateinit var mPreferencesHelper: PreferenceHelper


    /**
     * Nulls the three Retrofit references so the next getter call builds a new client. That is the
     * only path by which an updated authorizationHeader reaches the protected clients, because
     * protectedHeader is recomputed only while building. The disk cache and any requests already
     * in flight on the old clients are left alone.
     */
    override fun clearCache() {
        protectedClient = null
        publicClient = null
        secondProtectedRetrofit = null
    }


    /**
     * Returns a proxy whose requests carry publicHeader only, with no Authorization and no disk
     * cache. The proxy forwarders below use it for calls made before a user is signed in.
     */
    fun getPublicApi(): ApiHelper {
        // The null check and the assignment are not synchronized.
        if (publicClient == null) {
            // The Retrofit instance owns the OkHttpClient from createPublicClient, so the client
            // is built once per Retrofit instance, not once per call.
            publicClient = Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl)
                .client(createPublicClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(aq.g_2.d())
                .build()
        }
        // Only the built instance is cached; create(ApiHelper::class.java) runs again on every call
        // that goes through this getter.
        return publicClient!!.create(ApiHelper::class.java)
    }

    /**
     * Backs nearly every forwarder. The first call, or the first after clearCache, builds the
     * client and so reads the current authorization header.
     */
    fun getProtectedApi(): ApiHelper {
        // Building the client here overwrites protectedHeader, which also changes what an already
        // built second protected client sends.
        if (protectedClient == null) {
            protectedClient = Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl)
                .client(createProtectedClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(aq.g_2.d())
                .build()
        }
        // A fresh proxy is made on every call; the Retrofit instance behind it, with its
        // OkHttpClient and cache, is the part that is reused.
        return protectedClient!!.create(ApiHelper::class.java)
    }

    /**
     * Same pattern as getProtectedApi, but on createCachedProtectedClient, whose last interceptor
     * is CacheControlInterceptorAlt.
     */
    fun getSecondProtectedApi(): ApiHelper {
        // Building this client reassigns protectedHeader as well, so calling it after a header
        // change also updates what protectedClient sends.
        if (secondProtectedRetrofit == null) {
            secondProtectedRetrofit = Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl)
                .client(createCachedProtectedClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(aq.g_2.d())
                .build()
        }
        // Only uploadBimeFile in this class goes through this proxy.
        return secondProtectedRetrofit!!.create(ApiHelper::class.java)
    }

    /**
     * Data-map forwarders such as this one pass the map unchanged; which keys the server expects
     * is decided by the ApiHelper method's Retrofit annotations, not here.
     */
    override fun payMobileTopUp(data: Map<String, String>): g_2<PaymentUrlResponse> {
        return getProtectedApi().payMobileTopUp(data)
    }

    /**
     * Suspend forwarders must be called from a coroutine; any suspension and any exception come
     * from the proxy call, which is awaited directly and not caught.
     */
    override suspend fun deleteAddress(data: Map<String, String>): AddressResponse =
        getProtectedApi().deleteAddress(data)

    /**
     * identifier and the typed body are handed on in the same order; the body's generic type
     * (TransferBody here) decides what Gson serializes.
     */
    override fun checkIranKish(
        identifier: String,
        body: BodyRequest<TransferBody>
    ): g_2<TransactionResponse> {
        return getProtectedApi().checkIranKish(identifier, body)
    }

    /**
     * The request argument is nullable and is forwarded as is; the method adds no null handling of
     * its own.
     */
    override fun getFlightRefundPenaltyAmount(
        refundRequest: RefundInquiryRequest?
    ): g_2<PenaltyResponse?> {
        return getProtectedApi().getFlightRefundPenaltyAmount(refundRequest)
    }

    override fun getPdf(identifier: String): g_2<PdfResponse> {
        return getProtectedApi().getPdf(identifier)
    }

    /**
     * Returns the proxy's result untouched; this class does not inspect the raw ResponseBody type
     * it carries.
     */
    override fun registerNotificationId(data: Map<String, String>): g_2<t_2<ResponseBody>> {
        return getProtectedApi().registerNotificationId(data)
    }

    override suspend fun getWishlist(): WishlistResponse = getProtectedApi().getWishlist()

    override fun fetchRawResponse(data: Map<String, String>): g_2<t_2<ResponseBody>> {
        return getProtectedApi().fetchRawResponse(data)
    }

    override fun createCompleteCarInsurance(data: Map<String, String>): g_2<CompleteCarInsuranceResponse> {
        return getProtectedApi().createCompleteCarInsurance(data)
    }

    override fun addFavoriteNumber(userPhoneNumber: ContactInfo): g_2<FavoriteNumbersResponse> {
        return getProtectedApi().addFavoriteNumber(userPhoneNumber)
    }

    override fun deleteIban(iban: String): g_2<GenericResponse> {
        return getProtectedApi().deleteIban(iban)
    }

    /**
     * Goes through the public client, so the OTP request carries no Authorization header and works
     * before any sign-in.
     */
    override fun requestOtp(data: Map<String, String>): g_2<OtpResponse> {
        return getPublicApi().requestOtp(data)
    }

    override suspend fun getBillCart(): BillCartResponse = getProtectedApi().getBillCart()

    override fun updateUserInfo(data: Map<String, String>): g_2<GenericResponse> =
        getProtectedApi().updateUserInfo(data)

    override suspend fun getWalletDailyOverview(data: Map<String, String>): WalletOverallResponse =
        getProtectedApi().getWalletDailyOverview(data)

    override suspend fun createGiveaway(request: GiveawayRequest): GiveawayResponse =
        getProtectedApi().createGiveaway(request)

    override suspend fun deleteRateAndComments(request: SetCommentRequest): SetCommentResponse = getProtectedApi().deleteRateAndComments(request)

    override suspend fun getMessages(): MessagesResponse = getProtectedApi().getMessages()

    override fun inquirePoliceTransaction(request: PoliceTransactionRequest): g_2<PaymentUrlResponse> {
        return getProtectedApi().inquirePoliceTransaction(request)
    }

    override fun deleteTransaction(identifier: String): g_2<GenericResponse> {
        return getProtectedApi().deleteTransaction(identifier)
    }

    override suspend fun getChannels(pageRequest: PageRequest): ChannelsResponse =
        getProtectedApi().getChannels(pageRequest)

    /**
     * iban may be null and is passed through unchanged; amountRial and type are forwarded as
     * strings with no parsing or range check here.
     */
    override fun withdrawCredit(
        iban: String?,
        amountRial: String,
        type: String
    ): g_2<WithdrawalResponse> {
        return getProtectedApi().withdrawCredit(iban, amountRial, type)
    }

    override suspend fun getGasBill(gasId: String, type: String): GasBillResponse =
        getProtectedApi().getGasBill(gasId, type)

    override suspend fun searchShop(map: Map<String, String>): ShopSearchResponse = getProtectedApi().searchShop(map)

    override fun submitVerificationCode(verifyCode: String): g_2<GenericResponse> {
        return getProtectedApi().submitVerificationCode(verifyCode)
    }

    override suspend fun getAppSettings(): AppSettingsResponse = getProtectedApi().getAppSettings()

    /**
     * Public client: signing in with an OTP needs no existing token. Any token the response holds
     * is not stored by this class, so the protected clients only pick it up if clearCache is
     * called after authorizationHeader changes.
     */
    override fun loginWithOtp(data: Map<String, String>): g_2<LoginResponse> {
        return getPublicApi().loginWithOtp(data)
    }

    override suspend fun getRateAndComments(): RateAndCommentsResponse = getProtectedApi().getRateAndComments()

    override fun updateReferer(refer: ReferRequest): g_2<UpdateRefererResponse> {
        return getProtectedApi().updateReferer(refer)
    }

    override suspend fun getGeneralProfits(): ProfitResponse =
        getProtectedApi().getGeneralProfits()

    override suspend fun updateMyInformation(request: Booking): InformationListResponse =
        getProtectedApi().updateMyInformation(request)

    override suspend fun getCategories(
        page: Int,
        pageSize: Int,
        tagId: String?,
        productType: String?
    ): CategoriesResponse = getProtectedApi().getCategories(page, pageSize, tagId, productType)

    override suspend fun uploadChannelFile(body: RequestBody): MediaResult =
        getProtectedApi().uploadChannelFile(body)

    override suspend fun getCharity(charityId: String): CharityInfo =
        getProtectedApi().getCharity(charityId)

    /**
     * Public route; the phone, token and password are forwarded in that order to the proxy method
     * of the same shape.
     */
    override fun resetPassword(phone: String, token: String, password: String): g_2<GenericResponse> {
        return getPublicApi().resetPassword(phone, token, password)
    }

    override fun submitCarBody(data: Map<String, String>): g_2<CarBodyResponse> {
        return getProtectedApi().submitCarBody(data)
    }

    override suspend fun getRoles(): RolesResponse = getProtectedApi().getRoles()

    override suspend fun getProductsByTag(
        tag: String,
        page: Int,
        numberInPage: Int,
        productType: String?,
        sortKey: String?
    ): ProductsResponse = getProtectedApi().getProductsByTag(tag, page, numberInPage, productType, sortKey)

    override fun getMyIdentifierDetails(): g_2<IdentifierDetails> {
        return getProtectedApi().getMyIdentifierDetails()
    }

    override suspend fun getNajiTransactionReportDetail(
        request: NajiReportRequest
    ): InquiryDetailsResponse =
        getProtectedApi().getNajiTransactionReportDetail(request)

    override fun bookFlight(data: FlightBookingRequest): g_2<PaymentUrlResponse> {
        return getProtectedApi().bookFlight(data)
    }

    override suspend fun getElements(
        section: String,
        data: Map<String, String>
    ): ElementsResponse = getProtectedApi().getElements(section, data)

    override fun getCarThirdPartyOffers(data: Map<String, String>): g_2<CarThirdPartyResponse> {
        return getProtectedApi().getCarThirdPartyOffers(data)
    }

    override suspend fun inquireWaterBill(billId: String): WaterBillResponse =
        getProtectedApi().inquireWaterBill(billId)

    /**
     * secret, identifier and data keep their positional order; swapping the first two strings
     * would compile but send them in each other's place.
     */
    override fun updateTransaction(
        secret: String,
        identifier: String,
        data: FinalizeRequest.Data
    ): g_2<GenericResponse> {
        return getProtectedApi().updateTransaction(secret, identifier, data)
    }

    override suspend fun getStoreAndSubCategoryListByCategoryId(
        categoryId: String,
        tagId: String?
    ): StoreSubCategoryResponse =
        getProtectedApi().getStoreAndSubCategoryListByCategoryId(categoryId, tagId)

    /**
     * Public route, like loginWithOtp; the result type is LoginResponse.Data rather than the
     * LoginResponse wrapper.
     */
    override fun login(data: Map<String, String>): g_2<LoginResponse.Data> {
        return getPublicApi().login(data)
    }

    override suspend fun getInvitees(): InviteesListResponse {
        return getProtectedApi().getInvitees()
    }

    override fun getUserInfo(): g_2<UserInfoResponse> {
        return getProtectedApi().getUserInfo()
    }

    override suspend fun deleteCarts(request: DeleteShopCartRequest): CartState = getProtectedApi().deleteCarts(request)

    override suspend fun getShopsByTag(
        tag: String,
        page: Int,
        numberInPage: Int,
        categoryId: String?,
        productType: String?
    ): ShopsResponse = getProtectedApi().getShopsByTag(tag, page, numberInPage, categoryId, productType)

    override suspend fun markComponentAsRead(componentId: String): LearnAsReadResponse =
        getProtectedApi().markComponentAsRead(componentId)

    /**
     * The identifier and the init body go to the protected client; the separate money-transfer
     * init below takes only a body.
     */
    override fun initIranKish(
        identifier: String,
        body: IranKishInitBody
    ): g_2<IranKishInitResponse> {
        return getProtectedApi().initIranKish(identifier, body)
    }

    override fun initIranKishMoneyTransfer(iranKishInitBody: IranKishInitBody): g_2<IranKishInitResponse> {
        return getProtectedApi().initIranKishMoneyTransfer(iranKishInitBody)
    }

    override fun resendVerificationSms(): g_2<GenericResponse> {
        return getProtectedApi().resendVerificationSms()
    }

    override suspend fun deleteAllRecurrentPayments(identifier: String): CharityResponse {return getProtectedApi().deleteAllRecurrentPayments(identifier)}

    override fun getCarBodyOffers(data: Map<String, String>): g_2<CarOffersResponse> {
        return getProtectedApi().getCarBodyOffers(data)
    }

    override fun getTicketDownloadLink(id: String): g_2<UrlResponse> {
        return getProtectedApi().getTicketDownloadLink(id)
    }

    override fun getIdentifierDetails(identifier: String): g_2<IdentifierDetails> {
        return getProtectedApi().getIdentifierDetails(identifier)
    }

    override fun fetchLatestInvitees(data: Map<String, String>): g_2<LatestInviteesResponse?> {
        return getProtectedApi().fetchLatestInvitees(data)
    }

    override fun payTransaction(identifier: String): g_2<PaymentUrlResponse> {
        return getProtectedApi().payTransaction(identifier)
    }

    override suspend fun getMyInformation(): InformationListResponse =
        getProtectedApi().getMyInformation()

    override fun payMobileInternet(data: Map<String, String>): g_2<PaymentUrlResponse> {
        return getProtectedApi().payMobileInternet(data)
    }

    override suspend fun getCartTransactions(): PurchasesStateResponse = getProtectedApi().getCartTransactions()

    override suspend fun getMyChannelMessages(
        channelId: String,
        verified: Boolean?,
        isForOwner: Boolean,
        page: Int,
        numberInPage: Int
    ): ChannelResponse =
        getProtectedApi().getMyChannelMessages(channelId, verified, isForOwner, page, numberInPage)

    override fun getMobileInternetPackages(
        provider: String,
        simType: String,
        phone: String
    ): g_2<BillInfo2> {
        return getProtectedApi().getMobileInternetPackages(provider, simType, phone)
    }

    /**
     * Confirm, check, inquire, validate and verify forwarders all take an identifier plus a
     * BodyRequest with a different body type, and all go to the protected client.
     */
    override fun confirmIranKish(
        identifier: String,
        body: BodyRequest<ConfirmBody>
    ): g_2<TransactionResponse> {
        return getProtectedApi().confirmIranKish(identifier, body)
    }

    /**
     * The filter map holds Boolean values rather than strings and is forwarded together with the
     * page number.
     */
    override fun getTransactions(
        data: Map<String, Boolean>,
        page: Int
    ): g_2<TransactionResponse> {
        return getProtectedApi().getTransactions(data, page)
    }

    override fun transferCardToCardBlind(): g_2<PaymentUrlResponse> {
        return getProtectedApi().transferCardToCardBlind()
    }

    override fun getMarkup(key: String): g_2<MarkupResponse> {
        return getProtectedApi().getMarkup(key)
    }

    override suspend fun updateRateAndComments(request: SetCommentRequest): SetCommentResponse = getProtectedApi().updateRateAndComments(request)

    /**
     * All five values are forwarded in declaration order to the proxy's getChannel.
     */
    override suspend fun getChannel(
        @Path("identifier") identifier: String,
        @Query("fromTime") fromTime: Long,
        @Query("considerFromTime") considerFromTime: Boolean,
        @Query("count") count: Int,
        @Query("reverse") reverse: Boolean
    ): ChannelResponse =
        getProtectedApi().getChannel(identifier, fromTime, considerFromTime, count, reverse)

    override suspend fun getRecurrentPayments(): RecurrentPaymentsResponse =
        getProtectedApi().getRecurrentPayments()

    /**
     * Both strings are forwarded; the result type is nullable, and this method adds no handling
     * for a null result.
     */
    override fun validateParsian(identifier: String, token: String): g_2<TransactionResponse?> {
        return getProtectedApi().validateParsian(identifier, token)
    }

    override fun completeCarInsurance(data: Map<String, String>): g_2<CompleteCarInsuranceResponse> {
        return getProtectedApi().completeCarInsurance(data)
    }

    override suspend fun getWalletLatest(data: Map<String, String>): WalletResponse =
        getProtectedApi().getWalletLatest(data)

    override fun inquireNegativeScore(request: NegativeScoreRequest): g_2<PaymentUrlResponse> {
        return getProtectedApi().inquireNegativeScore(request)
    }

    override fun getMoreInfo(
        type: String,
        id: String
    ): g_2<MoreInfoRequestResult> {
        return getProtectedApi().getMoreInfo(type, id)
    }

    override fun deleteBill(identifier: String): g_2<BillsResponse> {
        return getProtectedApi().deleteBill(identifier)
    }

    override suspend fun getProductsByTagSorted(
        tag: String,
        page: Int,
        numberInPage: Int,
        categoryId: String,
        productType: String?,
        sortKey: String?
    ): ProductsResponse = getProtectedApi().getProductsByTagSorted(tag, page, numberInPage, categoryId, productType, sortKey)

    override fun searchAirportByName(match: String): g_2<AirportSearchResponse> {
        return getProtectedApi().searchAirportByName(match)
    }

    override fun updateIdentityVerification(body: RequestBody): g_2<IdentityVerificationResponse> {
        return getProtectedApi().updateIdentityVerification(body)
    }

    override suspend fun deleteMyInformation(identifier: String): InformationListResponse =
        getProtectedApi().deleteMyInformation(identifier)

    override suspend fun completeGeneralInsurance(request: PrivoTraPurchaseRequest): PaymentUrlResponse =
        getProtectedApi().completeGeneralInsurance(request)

    override fun getMyInsurances(): g_2<MyInsuranceResponse> {
        return getProtectedApi().getMyInsurances()
    }

    override suspend fun getOneChannel(channelId: String): OneChannelResponse =
        getProtectedApi().getOneChannel(channelId)

    override suspend fun getPreregisterFriends(): InviteLimits = getProtectedApi().getPreregisterFriends()

    /**
     * Same route as the other identifier-plus-body forwarders, with a PayBody payload.
     */
    override fun validateIranKish(
        identifier: String,
        body: BodyRequest<PayBody>
    ): g_2<TransactionResponse> {
        return getProtectedApi().validateIranKish(identifier, body)
    }

    override fun getCarInvoice(identifier: String): g_2<CarInvoiceResponse> {
        return getProtectedApi().getCarInvoice(identifier)
    }

    override fun inquirePoliceBill(request: InquiryRequest): g_2<PaymentUrlResponse> {
        return getProtectedApi().inquirePoliceBill(request)
    }

    override suspend fun deleteBillCart(request: BillCartRequest): GenericResponse =
        getProtectedApi().deleteBillCart(request)

    override fun getDeliveryTimes(identifier: String, city: String): g_2<DeliveryTimesResponse> {
        return getProtectedApi().getDeliveryTimes(identifier, city)
    }

    override suspend fun getCarts(): CartState = getProtectedApi().getCarts()

    override suspend fun createCharityRecurrentPayment(data: CharityRequest): CharityResponse =
        getProtectedApi().createCharityRecurrentPayment(data)

    /**
     * Goes through the protected client; the nullable result type is passed back unchanged.
     */
    override fun refundFlight(
        refundRequest : RefundRequest
    ): g_2<GenericResponse?> {
        return getProtectedApi().refundFlight(refundRequest)
    }

    override suspend fun addToWishlist(
        type: String,
        id: String
    ): AddToWishlistResponse =
        getProtectedApi().addToWishlist(type, id)

    override fun getBills(): g_2<BillsResponse> {
        return getProtectedApi().getBills()
    }

    override fun initParsian(identifier: String): g_2<ParsianInitResponse> {
        return getProtectedApi().initParsian(identifier)
    }

    /**
     * Forwards the secret and the confirmation body in order; the PasswordResponse result is
     * returned unchanged.
     */
    override fun payTransactionBySecret(
        @Path("secret") secret: String,
        @Body data: ConfirmationModels.Request
    ): g_2<PasswordResponse> {
        return getProtectedApi().payTransactionBySecret(secret, data)
    }

    override suspend fun getAutoComplete(map: Map<String, String>): AutoCompleteResponse =
        getProtectedApi().getAutoComplete(map)

    override fun getBimeConfigs(type: String): g_2<BimeConfigResponse> {
        return getProtectedApi().getBimeConfigs(type)
    }

    override fun inquireIranKish(
        identifier: String,
        body: BodyRequest<TransferBody>
    ): g_2<TransactionResponse> {
        return getProtectedApi().inquireIranKish(identifier, body)
    }

    override suspend fun inquireElectricityBill(billId: String): BillResponse =
        getProtectedApi().inquireElectricityBill(billId)

    override suspend fun getShopSortConfig(): CategoryList =
        getProtectedApi().getShopSortConfig()

    override fun getMobileTopUpOptions(): g_2<TopUpOptionsResponse> {
        return getProtectedApi().getMobileTopUpOptions()
    }

    override suspend fun updateCart(request: UpdateCartRequest): CartState = getProtectedApi().updateCart(request)

    override fun inquireBill(
        billId: String,
        paymentId: String
    ): g_2<BillPaymentHelper> {
        return getProtectedApi().inquireBill(billId, paymentId)
    }

    override fun setPasswordWithOtp(setPasswordRequest: SetPasswordRequest): g_2<OtpResponse> {
        return getProtectedApi().setPasswordWithOtp(setPasswordRequest)
    }

    /**
     * Public route, since a user asking for a password reset may have no valid token.
     */
    override fun forgotPassword(phone: String): g_2<GenericResponse> {
        return getPublicApi().forgotPassword(phone)
    }

    override fun getBimeCities(): g_2<CitiesResponse> {
        return getProtectedApi().getBimeCities()
    }

    override fun deleteFavoriteNumber(number: String): g_2<FavoriteNumbersResponse> {
        return getProtectedApi().deleteFavoriteNumber(number)
    }

    /**
     * Same route as the other identifier-plus-body forwarders, with a VerifyBody payload.
     */
    override fun verifyIranKish(
        identifier: String,
        body: BodyRequest<VerifyBody>
    ): g_2<TransactionResponse> {
        return getProtectedApi().verifyIranKish(identifier, body)
    }

    override suspend fun getDetailedMyReferIds(): ReferIdsResponse? =
        getProtectedApi().getDetailedMyReferIds()

    override fun getWalletDetails(page: Int): g_2<WalletResponse> {
        return getProtectedApi().getWalletDetails(page)
    }

    override suspend fun getAddresses(): AddressResponse = getProtectedApi().getAddresses()

    /**
     * All four strings are forwarded positionally; updateBankIban further down has the same
     * signature and route.
     */
    override fun addBankIban(
        iban: String,
        fName: String,
        lName: String, bank: String
    ): g_2<GenericResponse> {
        return getProtectedApi().addBankIban(iban, fName, lName, bank)
    }

    override fun updateReferId(referId: String): g_2<GenericResponse?> =
        getProtectedApi().updateReferId(referId)

    override suspend fun getFreewayReport(freewayTollRequest: FreewayTollRequest): FreewayReportResponse =
        getProtectedApi().getFreewayReport(freewayTollRequest)

    override fun payGoodwillCharity(
        amount: String,
        id: String
    ): g_2<PaymentUrlResponse> {
        return getProtectedApi().payGoodwillCharity(amount, id)
    }

    override suspend fun deleteChannelMessage(messageId: String, isForOwner: Boolean): DeleteMessageResponse =
        getProtectedApi().deleteChannelMessage(messageId, isForOwner)

    override suspend fun getElementsByType(
        type: String,
        data: Map<String, String>
    ): ElementsResponse = getProtectedApi().getElementsByType(type, data)

    override suspend fun fetchIdentifierDetails(): IdentifierDetails =
        getProtectedApi().fetchIdentifierDetails()

    override suspend fun inquirePhoneBill(phoneNumber: String): PhoneBillResponse =
        getProtectedApi().inquirePhoneBill(phoneNumber)

    override suspend fun updateCharityRecurrentPayment(data: CharityRequest): CharityResponse { return getProtectedApi().updateCharityRecurrentPayment(data)}

    override suspend fun createPrivoTra(request: PrivoTraOfferRequest): PrivoTraOfferResponse = getProtectedApi().createPrivoTra(request)

    override fun getAvailableBanks(): g_2<AvailableBanksResponse> {
        return getProtectedApi().getAvailableBanks()
    }

    override suspend fun getContacts(): ContactResponse = getProtectedApi().getContacts()

    override fun getWalletLatestSummary(data: Map<String, String>): g_2<WalletResponse> {
        return getProtectedApi().getWalletLatestSummary(data)
    }

    override fun createCarBody(data: Map<String, String>): g_2<CarBodyResponse> {
        return getProtectedApi().createCarBody(data)
    }

    override suspend fun uploadProductFile(file: RequestBody, productId: String): ProductFileResponse =
        getProtectedApi().uploadProductFile(file, productId)

    override suspend fun fetchMarkup(key: String): MarkupResponse =
        getProtectedApi().fetchMarkup(key)

    override fun createCarThirdParty(data: Map<String, String>): g_2<CarThirdPartyCreateResponse> {
        return getProtectedApi().createCarThirdParty(data)
    }

    override suspend fun getEligibleProductsToComment():  EligibleProductsToCommentResponse {return getProtectedApi().getEligibleProductsToComment()}

    override suspend fun getShopsByTagPaged(
        tag: String,
        page: Int,
        numberInPage: Int,
        productType: String?
    ): ShopsResponse = getProtectedApi().getShopsByTagPaged(tag, page, numberInPage, productType)

    override suspend fun fetchMoreInfo(
        type: String,
        id: String
    ): MoreInfoRequestResult =
        getProtectedApi().fetchMoreInfo(type, id)

    /**
     * Takes a HashMap rather than the Map the other data forwarders use, and passes it on
     * unchanged.
     */
    override fun reserveFlight(
        data: HashMap<String, String>
    ): g_2<FlightReserveResponse> {
        return getProtectedApi().reserveFlight(data)
    }

    override suspend fun getShopCities(): CitiesResponse = getProtectedApi().getShopCities()

    override fun getRegisteredByPreRegistration(page: Int): g_2<RegisteredResponse?> {
        return getProtectedApi().getRegisteredByPreRegistration(page)
    }

    override fun getTransaction(identifier: String): g_2<TransactionResponse> {
        return getProtectedApi().getTransaction(identifier)
    }

    override fun payUtilityBill(data: Map<String, String>): g_2<PaymentUrlResponse> {
        return getProtectedApi().payUtilityBill(data)
    }

    override suspend fun fetchUserInfo(): UserInfoResponse =
        getProtectedApi().fetchUserInfo()

    override fun preregisterFriends(request: InviteSendRequest): g_2<ContactResultModel> {
        return getProtectedApi().preregisterFriends(request)
    }

    override suspend fun getProducts(data: Map<String, String>): ProductsResponse =
        getProtectedApi().getProducts(data)

    override fun inquireLicenseStatus(request: LicenseStatusRequest): g_2<PaymentUrlResponse> {
        return getProtectedApi().inquireLicenseStatus(request)
    }

    /**
     * The only forwarder on the second protected client, so its request gets the Cache-Control
     * header from CacheControlInterceptorAlt instead of CacheControlInterceptor, while sharing the
     * same Authorization header and disk cache.
     */
    override fun uploadBimeFile(body: RequestBody): g_2<FileUploadResponse> {
        return  getSecondProtectedApi().uploadBimeFile(body)
    }

    /**
     * The eight search values are forwarded positionally; the three passenger counts are Ints with
     * no range check here.
     */
    override fun searchFlights(
        tripType: String,
        adult: Int,
        child: Int,
        infant: Int,
        departure: String,
        destination: String,
        departureDate: String,
        returnDate: String
    ): g_2<FlightSearchResponse> {
        return getProtectedApi().searchFlights(tripType, adult, child, infant, departure, destination, departureDate, returnDate)
    }

    /**
     * Public route: the pre-registration number check runs without an Authorization header.
     */
    override fun checkPreRegisterNumber(mobileNumber: String): g_2<PreRegisterResponse> {
        return getPublicApi().checkPreRegisterNumber(mobileNumber)
    }

    override suspend fun inquirePhoneBillByOperator(
        operator: String,
        phoneNumber: String
    ): PhoneBillResponse = getProtectedApi().inquirePhoneBillByOperator(operator, phoneNumber)

    override suspend fun getCreditConvertLimits(): CreditConvertLimitsResponse =
        getProtectedApi().getCreditConvertLimits()

    override suspend fun submitPreregisterFriends(request: InviteSendRequest): ContactResultModel =
        getProtectedApi().submitPreregisterFriends(request)

    override fun getTransactionDetails(transactionId: String): g_2<IdentifierDetails> {
        return getProtectedApi().getTransactionDetails(transactionId)
    }

    override suspend fun updateBillCart(request: BillCartRequest): BillCartUpdateResponse =
        getProtectedApi().updateBillCart(request)

    override fun getAllBanksWithStatus(): g_2<BankModels> {
        return getProtectedApi().getAllBanksWithStatus()
    }

    override suspend fun payGoodwillCharityCoroutine(
        amount: String,
        id: String
    ): PaymentUrlResponse =
        getProtectedApi().payGoodwillCharityCoroutine(amount, id)

    override fun changePassword(
        oldPass: String,
        newPass: String
    ): g_2<GenericResponse> {
        return getProtectedApi().changePassword(oldPass, newPass)
    }

    override fun addCredit(credit: String): g_2<PaymentUrlResponse> {
        return getProtectedApi().addCredit(credit)
    }

    override suspend fun getLatestInvitees(data: Map<String, String>): LatestInviteesResponse = getProtectedApi().getLatestInvitees(data)

    override suspend fun prePurchasePrivoTra(request: PrivoTraOfferRequest): PrePurchasePrivoTraResponse =
        getProtectedApi().prePurchasePrivoTra(request)

    override fun getBillCartByName(cartName: String): g_2<PaymentUrlResponse> {
        return getProtectedApi().getBillCartByName(cartName)
    }

    override suspend fun addAddress(address: Address): AddressResponse =
        getProtectedApi().addAddress(address)

    override suspend fun payShopCart(cartInvoiceRequest: CartInvoiceRequest): PaymentUrlResponse = getProtectedApi().payShopCart(cartInvoiceRequest)

    override fun getIdentityVerification(): g_2<IdentityVerificationResponse> {
        return getProtectedApi().getIdentityVerification()
    }

    override suspend fun getStores(
        page: Int,
        pageSize: Int
    ): ShopsResponse =
        getProtectedApi().getStores(page, pageSize)

    override suspend fun updateAddress(address: Address): AddressResponse =
        getProtectedApi().updateAddress(address)

    override fun getBimeCars(): g_2<CarsResponse> {
        return getProtectedApi().getBimeCars()
    }

    override suspend fun getGiveawayDetails(): GiveawayDetails =
        getProtectedApi().getGiveawayDetails()

    override suspend fun getLatestInviteesCount(data: Map<String, String>): InviteesCountResponse = getProtectedApi().getLatestInviteesCount(data)

    override fun checkTransaction(identifier: String): g_2<TransactionResponse> {
        return getProtectedApi().checkTransaction(identifier)
    }

    override fun updateFavoriteNumbers(userPhoneNumber: ContactInfo): g_2<FavoriteNumbersResponse> {
        return getProtectedApi().updateFavoriteNumbers(userPhoneNumber)
    }

    override fun getWalletOverallDaily(data: Map<String, String>): g_2<WalletOverallResponse> {
        return getProtectedApi().getWalletOverallDaily(data)
    }

    override fun addShortcut(id: String): g_2<ShortcutsResponse> {
        return getProtectedApi().addShortcut(id)
    }

    override suspend fun getComponents(
        section: String,
        page: Int,
        numberInPage: Int
    ): ComponentsResponse =
        getProtectedApi().getComponents(section, page, numberInPage)

    /**
     * Public route, so the app config can be fetched before sign-in; the data map is forwarded
     * unchanged.
     */
    override fun getAppConfig(data: Map<String, String>): g_2<AppConfigResponse> {
        return getPublicApi().getAppConfig(data)
    }

    override suspend fun getPrivoTraConfigs(): PrivoTraConfigResponse =
        getProtectedApi().getPrivoTraConfigs()

    override fun getThirdPartyConfigs(type: String): g_2<ThirdPartyConfigResponse> {
        return getProtectedApi().getThirdPartyConfigs(type)
    }

    override fun getDeletedInvitees(page: Int): g_2<DeletedInviteesResponse> {
        return getProtectedApi().getDeletedInvitees(page)
    }

    override fun updateBankIban(
        iban: String,
        fName: String,
        lName: String, bank: String
    ): g_2<GenericResponse> {
        return getProtectedApi().updateBankIban(iban, fName, lName, bank)
    }

    override suspend fun updateChannelMessage(request: ChannelMessageRequest): ToggleResult =
        getProtectedApi().updateChannelMessage(request)

    override suspend fun getProductSection(productType: String, client: String): ProductSectionState =
        getProtectedApi().getProductSection(productType, client)

    override suspend fun getNajiTransactionReports(): TransactionInfo = getProtectedApi().getNajiTransactionReports()

    override suspend fun getCartTransactionDetails(cartId: String): PurchaseOrderDetailsResponse =  getProtectedApi().getCartTransactionDetails(cartId)

    override fun getMyInformationRx(): g_2<InformationListResponse> {
        return getProtectedApi().getMyInformationRx()
    }

    override suspend fun getProductComments(
        productId: String,
        pageRequest: Map<String, Int>
    ): RateAndCommentsResponse =
        getProtectedApi().getProductComments(productId, pageRequest)

    override suspend fun logout(deviceId: String): GenericResponse =
        getProtectedApi().logout(deviceId)

    /**
     * The secret, the identifier and the body are forwarded to the protected proxy in that order.
     */
    override fun confirmTransactionBySecret(
        @Path("secret") secret: String,
        @Query("identifier") identifier: String,
        @Body data: ConfirmRequest.Data
    ): g_2<ConfirmResponse> {
        return getProtectedApi().confirmTransactionBySecret(secret, identifier, data)
    }

    // Both the page and the page size are forwarded.
    override fun getPreregisteredFriendsPage(
        @Query("page") page: Int,
        @Query("numberInPage") numberInPage: Int
    ): g_2<InviteLimits> {
        return getProtectedApi().getPreregisteredFriendsPage(page, numberInPage)
    }


    // Forwarders for the ApiService methods that the overrides above do not cover.

    override fun handshake(data: Map<String, String>): g_2<UpdateModels> {
        // The handshake goes through the protected client, so it carries whatever Authorization
        // value was read when that client was last built.
        return getProtectedApi().handshake(data)
    }

    /**
     * Public route with the same three-string shape as resetPassword.
     */
    override fun changePasswordWithToken(phone: String, token: String, password: String): g_2<GenericResponse> {
        return getPublicApi().changePasswordWithToken(phone, token, password)
    }

    override fun performWithdrawalTransaction(
        iban: String?,
        amountRial: String,
        type: String
    ): g_2<WithdrawalResponse> {
        return getProtectedApi().performWithdrawalTransaction(iban, amountRial, type)
    }

    override suspend fun getProfitToCreditConvertLimits(): CreditConvertLimitsResponse =
        getProtectedApi().getProfitToCreditConvertLimits()

    override fun payCredit(identifier: String): g_2<TransactionResponse> {
        return getProtectedApi().payCredit(identifier)
    }

    override fun performMoneyTransferFinalize(
        secret: String,
        identifier: String,
        data: MoneyTransferModels.Request
    ): g_2<ConfirmResponse> {
        return getProtectedApi().performMoneyTransferFinalize(secret, identifier, data)
    }

    override fun performRequestCardPassword(
        secret: String,
        identifier: String,
        data: CardPasswordModels.Request
    ): g_2<GenericResponse> {
        return getProtectedApi().performRequestCardPassword(secret, identifier, data)
    }

    override fun inquirePoliceRequest(request: InquiryRequest): g_2<PaymentUrlResponse> {
        return getProtectedApi().inquirePoliceRequest(request)
    }

    /**
     * An overload of inquirePoliceBill: Kotlin picks it over the InquiryRequest version by the
     * argument's static type.
     */
    override fun inquirePoliceBill(request: LicenseStatusRequest): g_2<PaymentUrlResponse> {
        return getProtectedApi().inquirePoliceBill(request)
    }

    override fun inquirePoliceTransactionDetails(request: NegativeScoreRequest): g_2<PaymentUrlResponse> {
        return getProtectedApi().inquirePoliceTransactionDetails(request)
    }

    override fun getShortcuts(): g_2<ShortcutsResponse> {
        return getProtectedApi().getShortcuts()
    }

    override suspend fun getUserShortcuts(): ShortcutsResponse = getProtectedApi().getUserShortcuts()

    override fun deleteShortcut(identifier: String): g_2<ShortcutsResponse> {
        return getProtectedApi().deleteShortcut(identifier)
    }

    override fun getMyReferIds(): g_2<InviteeResponse?> {
        return getProtectedApi().getMyReferIds()
    }

    override suspend fun deleteReferId(id: String): GenericResponse? = getProtectedApi().deleteReferId(id)

    override fun performGetUserPreregisterFriends(page: Int, numberInPage: Int): g_2<InviteLimits> {
        return getProtectedApi().performGetUserPreregisterFriends(page, numberInPage)
    }

    override suspend fun performGetLatestInvitees(data: Map<String, String>): LatestInviteesResponse =
        getProtectedApi().performGetLatestInvitees(data)

    override fun getDanaMehrePdf(identifier: String): g_2<PdfResponse?> {
        return getProtectedApi().getDanaMehrePdf(identifier)
    }

    override fun updateCarBodyInsurance(data: Map<String, String>): g_2<CarBodyResponse> {
        return getProtectedApi().updateCarBodyInsurance(data)
    }

    override fun getBimePayment(identifier: String): g_2<PaymentUrlResponse> {
        return getProtectedApi().getBimePayment(identifier)
    }

    override suspend fun performGetShopShowcase(productType: String?, client: String?): ShowcaseResponse =
        getProtectedApi().performGetShopShowcase(productType, client)

    override suspend fun getExtraInfoForAllCarts(data: Map<String, String>): GenericResponse =
        getProtectedApi().getExtraInfoForAllCarts(data)

    override suspend fun getProductRateAndComments(
        productId: String,
        pageRequest: Map<String, Int>
    ): RateAndCommentsResponse = getProtectedApi().getProductRateAndComments(productId, pageRequest)

    override suspend fun getMyRoles(): RolesResponse = getProtectedApi().getMyRoles()

    override suspend fun getInAppMessages2(): InAppMessagingApi = getProtectedApi().getInAppMessages2()

    override suspend fun getGiveaway(charityId: String?): api.charity.GiveawayResponse =
        getProtectedApi().getGiveaway(charityId)

    override suspend fun payFreewayTollBill(request: FreewayTollRequest): ItemInfo =
        getProtectedApi().payFreewayTollBill(request)

    /**
     * Takes an IBAN and forwards it to the protected proxy; the result type is
     * api.common.ApiResult, spelled out in full in the signature.
     */
    override fun getCardInfoBySheba(iban: String): g_2<api.common.ApiResult> {
        return getProtectedApi().getCardInfoBySheba(iban)
    }

    override fun getMplToken(token: String): g_2<MplTokenResponse> {
        return getProtectedApi().getMplToken(token)
    }

    override fun initBankPayment(request: DeviceBankRequest): g_2<PaymentInfoResponse> {
        return getProtectedApi().initBankPayment(request)
    }

    override suspend fun getDeletedReferIdInvitees(): DeletedInviteesResponse =
        getProtectedApi().getDeletedReferIdInvitees()

    override suspend fun getProfitList(query: Map<String, String>): ProfitListResponse =
        getProtectedApi().getProfitList(query)

    /**
     * An overload of initParsian with no identifier; it returns a PaymentUrlResponse instead of a
     * ParsianInitResponse.
     */
    override fun initParsian(): g_2<PaymentUrlResponse> {
        return getProtectedApi().initParsian()
    }


    /**
     * Builds the client behind getProtectedApi. It starts from the shared OkHttpClientConfigurator
     * setup, then adds a response cache, HTTP/2 with HTTP/1.1 fallback, 60 s timeouts and a TLS
     * 1.2 spec. Last come the header interceptor and CacheControlInterceptor, in that order. Each
     * call reuses the single Cache instance on that directory.
     */
    fun createProtectedClient(): OkHttpClient {
        // 5 * 1024 * 1024 is computed as Int (5,242,880) and then widened to Long; it matters only
        // if this call is the first to create the Cache.
        val cacheSize = (5 * 1024 * 1024).toLong()
        // Reuses the single Cache object, so this client and the second protected client read and
        // write the same stored responses.
        val myCache = obtainCache(cacheSize)
        // Headers.Builder.add appends, so if publicHeader already held an Authorization entry,
        // both values would be sent. The value is read once here and then kept until the client is
        // rebuilt. OkHttp rejects header values with illegal characters, so a malformed token
        // throws at this point rather than at request time.
        protectedHeader = publicHeader.newBuilder()
            .add("Authorization", mPreferencesHelper.authorizationHeader)
            .build()
        // configure receives a builder that already has the cache and returns a builder; the
        // settings below are applied after it, so for any option it also sets, the later value
        // wins.
        val okHttpClient = OkHttpClientConfigurator.configure(
            OkHttpClient.Builder()
                .cache(myCache)
        )

        // HTTP_1_1 has to stay in the list, because OkHttp refuses a protocol list that has HTTP_2
        // but not HTTP_1_1. Each of the three timeouts is 60,000 ms, which is 60 s.
        okHttpClient
            .protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
            .readTimeout(60000, TimeUnit.MILLISECONDS)
            .connectTimeout(60000, TimeUnit.MILLISECONDS)
            .writeTimeout(60000, TimeUnit.MILLISECONDS)
        // Both sides are fixed string literals that differ, so the condition is always true and
        // the TLS spec is always applied.
        if  ("release" != "local") {
            // Restricts connections to TLS 1.2 and the listed suites; a server that offers only
            // other versions or suites fails the handshake.
            val spec = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                .supportsTlsExtensions(true)
                .tlsVersions(TlsVersion.TLS_1_2)
                .cipherSuites(
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA,
                )
                .build();
            // Passing a list with only this spec replaces OkHttp's default specs, and CLEARTEXT is
            // not among them, so a plain http base URL would be refused.
            val s: List<ConnectionSpec> = Collections.singletonList(spec)

            okHttpClient.connectionSpecs(s)}
        // Application interceptors run in the order they are added, before OkHttp's own cache, so
        // the cache only ever sees requests that already have the headers set below.
        okHttpClient
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val requestBuilder = chain.request().newBuilder()
                    // Request.Builder.headers removes every header the request already had and
                    // puts in protectedHeader, so any header set by a Retrofit annotation or an
                    // earlier interceptor is dropped here. The field is read on each request, so
                    // rebuilding either protected client changes what is sent.
                    requestBuilder.headers(protectedHeader)


                    // Calls the rest of the chain with the rebuilt request and returns its
                    // response unchanged.
                    return chain.proceed(requestBuilder.build())

                }
            })

        // Added after the header interceptor, so its Cache-Control header is set on top of
        // protectedHeader and survives. If the order were swapped, the headers() replacement would
        // remove it.
        okHttpClient.addInterceptor(CacheControlInterceptor())



        // Returned to getProtectedApi, which keeps the resulting client inside its Retrofit
        // instance until clearCache is called.
        return okHttpClient.build()

    }


    /**
     * Builds the client behind getPublicApi, with no cache, no Authorization header and no
     * cache-control interceptor; the protocols, timeouts and TLS spec match the protected clients.
     */
    fun createPublicClient(): OkHttpClient {
        // Unlike the protected builders, no .cache() is set, so public responses are never stored
        // on disk.
        val okHttpClient = OkHttpClientConfigurator.configure(OkHttpClient.Builder())

        // The same protocol list and 60 s read, connect and write timeouts as the protected
        // clients.
        okHttpClient
            .protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
            .readTimeout(60000, TimeUnit.MILLISECONDS)
            .connectTimeout(60000, TimeUnit.MILLISECONDS)
            .writeTimeout(60000, TimeUnit.MILLISECONDS)

        // As in createProtectedClient, the condition compares two differing literals and always
        // holds, so the TLS 1.2 spec always replaces the defaults here too.
        if  ("release" != "local") {
                val spec = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .supportsTlsExtensions(true)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .cipherSuites(
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA,
                    )
                    .build();
                val s: List<ConnectionSpec> = Collections.singletonList(spec)

                okHttpClient.connectionSpecs(s)}


        // The only interceptor on this client, so publicHeader is the whole header set each
        // request leaves with.
        okHttpClient.addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val requestBuilder = chain.request().newBuilder()
                // Replaces all existing request headers with publicHeader, so public calls never
                // carry Authorization even if the caller or an annotation supplied one.
                requestBuilder.headers(publicHeader)
                return chain.proceed(requestBuilder.build())

            }
        })


        // Built once per public Retrofit instance; clearCache forces a new one on the next public
        // call.
        return okHttpClient.build()

    }


    /**
     * Same as createProtectedClient except for the last interceptor, CacheControlInterceptorAlt.
     * It shares the same Cache instance on context.cacheDir with the same 5 MiB limit.
     */
    fun createCachedProtectedClient(): OkHttpClient {
        // The same 5,242,880-byte figure as the other protected builder, which is required for the
        // shared Cache to be what either caller expects, since only the first call's size counts.
        val cacheSize = (5 * 1024 * 1024).toLong()
        // Returns the Cache created by whichever protected client was built first, or creates it
        // now if neither was.
        val myCache = obtainCache(cacheSize)
        // Recomputes the shared protectedHeader field, so building this client also changes the
        // Authorization value that protectedClient's interceptor sends from then on.
        protectedHeader = publicHeader.newBuilder()
            .add("Authorization", mPreferencesHelper.authorizationHeader)
            .build()
        // The builder starts with the shared cache, so stored responses written by either
        // protected client can be read by the other.
        val okHttpClient = OkHttpClientConfigurator.configure(
            OkHttpClient.Builder()
                .cache(myCache)
        )

        okHttpClient
            .protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
            .readTimeout(60000, TimeUnit.MILLISECONDS)
            .connectTimeout(60000, TimeUnit.MILLISECONDS)
            .writeTimeout(60000, TimeUnit.MILLISECONDS)
        // Always true for the same reason as in the other builders; the same TLS 1.2 spec and
        // cipher suites are installed.
        if  ("release" != "local") {
            val spec = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                .supportsTlsExtensions(true)
                .tlsVersions(TlsVersion.TLS_1_2)
                .cipherSuites(
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA,
                )
                .build();
            val s: List<ConnectionSpec> = Collections.singletonList(spec)

            okHttpClient.connectionSpecs(s)}
        // The header interceptor comes first so that CacheControlInterceptorAlt, added after it,
        // can set its header on top of the replaced set.
        okHttpClient
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val requestBuilder = chain.request().newBuilder()
                    // Reads the shared protectedHeader field at request time and replaces every
                    // header with it, the same as the interceptor in createProtectedClient.
                    requestBuilder.headers(protectedHeader)


                    return chain.proceed(requestBuilder.build())

                }
            })

        // The only difference in the chain from createProtectedClient; placed last so its
        // Cache-Control header is not wiped by the headers() replacement.
        okHttpClient.addInterceptor(CacheControlInterceptorAlt())



        // Returned to getSecondProtectedApi and kept there until clearCache nulls
        // secondProtectedRetrofit.
        return okHttpClient.build()

    }






}
