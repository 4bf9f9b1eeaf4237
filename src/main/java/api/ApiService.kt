/*
 * Declares the Retrofit interface through which the app reaches its backend, one annotated method
 * per call, each naming an HTTP verb and a path relative to the base URL of the Retrofit instance
 * it is created from. Data goes out as form fields (@Field, @FieldMap), converted bodies (@Body),
 * URL-encoded path segments and query parameters. Two calling styles sit side by side: methods
 * returning Observable, whose delivery depends on the registered call adapter, and suspend methods
 * that return the converted body directly and throw retrofit2.HttpException on a non-2xx status.
 * Many endpoints are declared more than once under different names or result types, so a change to
 * a server path or field must be repeated in every declaration that shares it. The interface holds
 * no state of its own.
 */
package api

import analytics.Tracker
import api.mpl.MplTokenResponse
import model.ProfitListResponse
import response.DeviceBankRequest
import response.PaymentInfoResponse
import account.IdentifierDetails
import bank.ConfirmRequest
import bank.FinalizeRequest
import charity.CharityInfo
import config.AppSettingsResponse
import config.AppConfigResponse
import account.ContactResponse
import document.PdfResponse
import inquiry.FreewayReportResponse
import product.ProductSectionState
import zp.t_2
import api.address.AddressResponse
import api.auth.OtpResponse
import api.bill.BillInfo2
import api.bill.BillPaymentHelper
import api.bill.inquiry.BillsResponse
import api.bill.inquiry.ElectricityBillResponse
import api.bill.inquiry.GasBillResponse
import api.bill.inquiry.PhoneBillResponse
import api.bill.inquiry.WaterBillResponse
import api.channel.ChannelMessageDeleteResponse
import api.channel.ChannelMessageRequest
import api.channel.ChannelMessagesResponse
import api.channel.ChannelResponse
import api.channel.ChannelsRequest
import api.channel.ChannelsResponse
import api.channel.MediaResult
import api.channel.ToggleResult
import api.charity.CharityRecurrentRequest
import api.charity.CharityRecurrentResponse
import api.charity.CreateGiveawayRequest
import api.charity.CreateGiveawayResponse
import api.charity.GiveawayDetailsResponse
import api.charity.GiveawayResponse
import api.charity.RecurrentPaymentsResponse
import api.common.BaseResponse
import api.common.LoginResponse
import api.common.ProfileApi
import api.common.ReferRequest
import api.common.ReferResponse
import api.common.UserInfoResponse
import api.components.ComponentsResponse
import api.elements.ServiceElementsResponse
import api.handshake.InAppMessagingApi
import api.handshake.UpdateModels
import api.insurance.body.CarBodyResponse
import api.insurance.body.offers.CarBodyOffersResponse
import api.insurance.complete.CompleteCarInsuranceResponse
import api.insurance.config.BimeConfigsResponse
import api.insurance.dana.DanaMehrePdfResponse
import insurance.MyInsuranceResponse
import api.insurance.thirdparty.CarThirdPartyOffersResponse
import api.insurance.thirdparty.CarThirdPartyResponse
import api.irankish.IranKishConfirm
import api.irankish.IranKishInquiry
import api.irankish.IranKishValidate
import api.irankish.IranKishVerify
import api.markup.ApiResponse
import api.parsian.ParsianInitResponse
import api.response.CreditConvertLimitsResponse
import api.response.IranKishInitRequest
import api.response.IranKishInitResponse
import api.response.IranKishRequest
import api.response.PaymentUrlResponse
import api.response.TransactionResponse
import api.response.WithdrawalResponse
import api.showcase.ShowcaseResponse
import api.transfer.AvailableBanksResponse
import api.transfer.BankModels
import api.transfer.CardPasswordModels
import api.transfer.ConfirmationModels
import api.transfer.ConfirmationResponse
import api.transfer.MoneyTransferModels
import api.transfer.TransactionStatusResponse
import api.user.ContactInfo
import api.user.ContactResultModel
import api.user.DeletedInviteesResponse
import api.user.DetailedReferIdsResponse
import api.user.FavoriteNumbersResponse
import api.user.InviteLimits
import api.user.InviteSendRequest
import api.user.InviteeResponse
import api.user.InviteesResponse
import api.user.InvitedCountResponse
import api.user.LatestInviteesResponse
import api.user.MessagesResponse
import api.user.RegisteredByPreRegistrationResponse
import api.user.RolesResponse
import api.user.ShortcutsResponse
import api.user.WalletOverallDailyResponse
import api.user.WalletResponse
import app.bill.BillsBatchPayment
import app.bill.BillCartRequest
import app.bill.BillCartResponse
import app.bill.MobileTopUpOptionsResponse
import app.flight.model.AirportSearchResponse
import app.flight.model.FlightBookingRequest
import app.flight.model.FlightReserveResponse
import app.flight.model.FlightSearchResponse
import app.flight.model.PenaltyResponse
import app.flight.model.RefundInquiryRequest
import app.flight.model.RefundRequest
import app.flight.model.UrlResponse
import app.insurance.CarInvoiceResponse
import app.insurance.CarsResponse
import app.insurance.CitiesResponse
import app.insurance.DeliveryTimesResponse
import app.insurance.fire.PrivoTraConfigResponse
import app.insurance.fire.PrivoTraOfferRequest
import app.insurance.fire.PrivoTraOfferResponse
import app.insurance.fire.PrivoTraPurchaseRequest
import app.insurance.fire.PrePurchasePrivoTraResponse
import app.model.booking.Booking
import app.model.booking.InformationListResponse
import inquiry2.FreewayTollRequest
import inquiry2.InquiryDetailsResponse
import inquiry2.InquiryRequest
import inquiry2.ItemInfo
import inquiry2.LicenseStatusRequest
import inquiry2.NajiReportDetailRequest
import inquiry2.NegativeScoreRequest
import inquiry2.PoliceTransactionRequest
import inquiry2.TransactionInfo
import ir.mimelin.android.data.model.api.auth.PreRegisterResponse
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.FileUploadResponse
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.thirdparty.ThirdPartyConfigResponse
import ir.mimelin.android.data.model.api.learnIncome.LearnAsReadResponse
import ir.mimelin.android.data.model.api.shop.address.Address
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import ir.mimelin.android.ui.auth.password.set.SetPasswordRequest
import java.util.HashMap
import okhttp3.RequestBody
import okhttp3.ResponseBody
import rating.RateAndCommentsResponse
import rating.SetCommentRequest
import rating.SetCommentResponse
import reactive.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import shop.dto.AddToWishlistResponse
import shop.dto.AutoCompleteResponse
import shop.dto.CartInvoiceRequest
import shop.dto.CartRequest
import shop.dto.CartState
import shop.dto.CategoriesResponse
import shop.dto.CategoryStoresResponse
import shop.dto.DeleteShopCartRequest
import shop.dto.EligibleProductsToCommentResponse
import shop.dto.MoreInfoRequestResult
import shop.dto.ProductFileResponse
import shop.dto.ProductsResponse
import shop.dto.PurchaseOrderDetailsResponse
import shop.dto.PurchasesStateResponse
import shop.dto.ShopSearchResponse
import shop.dto.ShopSortConfigResponse
import shop.dto.ShopsResponse
import shop.dto.WishlistResponse

/**
 * Retrofit backs this interface with a runtime proxy and parses a method's annotations when it is
 * first called, or when the proxy is created if eager validation is switched on. A bad
 * combination, such as a body on a verb that cannot carry one, therefore throws
 * IllegalArgumentException at that moment rather than at compile time.
 */
interface ApiService {

    /**
     * Each map entry becomes one application/x-www-form-urlencoded field, and Retrofit rejects a
     * null key or value with IllegalArgumentException. The reply is parsed straight into
     * LoginResponse.Data, whereas loginWithOtp is typed as the whole LoginResponse.
     */
    @FormUrlEncoded
    @POST("auth/login")
    fun login(
        @FieldMap data: Map<String, String>
    ): Observable<LoginResponse.Data>

    @FormUrlEncoded
    @POST("v2/auth/otp")
    fun requestOtp(
        @FieldMap data: Map<String, String>
    ): Observable<OtpResponse>
    
    @POST("v2/auth/otp/setPassword")
    fun setPasswordWithOtp(@Body setPasswordRequest: SetPasswordRequest)
            : Observable<OtpResponse>
    
    @FormUrlEncoded
    @POST("v2/auth/otp/login")
    fun loginWithOtp(
        @FieldMap data: Map<String, String>
    ): Observable<LoginResponse>
    
    @POST("handshake")
    @FormUrlEncoded
    fun handshake(@FieldMap data: Map<String, String>): Observable<UpdateModels>
    
    @FormUrlEncoded
    @POST("auth/password/forgot")
    fun forgotPassword(@Field("phone") phone: String): Observable<BaseResponse>
    
    /**
     * Has the same verb, path and three fields as resetPassword further down, so both declarations
     * must change together.
     */
    @FormUrlEncoded
    @PUT("auth/password/change/token")
    fun changePasswordWithToken(
        @Field("phone") phone: String,
        @Field("token") token: String,
        @Field("password") password: String
    ): Observable<BaseResponse>
    
    /**
     * As a suspend function it returns the parsed body or throws: HttpException on a non-2xx
     * status and IOException on a network failure. Callers therefore need try/catch rather than an
     * error callback.
     */
    @FormUrlEncoded
    @POST("auth/logout")
    suspend fun logout(@Field("deviceUID") deviceId: String): BaseResponse
    
    /**
     * @param oldPass old password
     * @param newPass new password
     */
    @FormUrlEncoded
    @PUT("auth/password/change")
    fun changePassword(
        @Field("oldpass") oldPass: String,
        @Field("password") newPass: String
    ): Observable<BaseResponse>
    
    /**
     * The unit is part of the field name. Top-ups send amountToman while withdrawals send
     * amountRial, so the caller must convert the amount to the right unit first. The value travels
     * as whatever text the caller formats.
     */
    @FormUrlEncoded
    @POST("transaction/credit/add")
    fun addCredit(
        @Field("amountToman") credit: String
    ): Observable<PaymentUrlResponse>
    
    /**
     * Kotlin fills defaults at the call site before Retrofit sees the arguments. Leaving out iban
     * passes null, which Retrofit drops from the form entirely, and leaving out destination sends
     * type=bank. withdrawCredit posts the same three fields but has no defaults.
     */
    @FormUrlEncoded
    @POST("transaction/credit/withdrawal")
    fun performWithdrawalTransaction(
        @Field("iban") iban: String? = null,
        @Field("amountRial") amount: String,
        @Field("type") destination: String = "bank"
    ): Observable<WithdrawalResponse>

    /**
     * getCreditConvertLimits is a second declaration of this same GET with the same result type.
     */
    @GET("transaction/credit/profitToCreditConvert/limits")
    suspend fun getProfitToCreditConvertLimits(): CreditConvertLimitsResponse
    
    @POST("pay/credit")
    @FormUrlEncoded
    fun payCredit(@Field("identifier") identifier: String): Observable<TransactionResponse>
    
    /**
     * getUserInfo and fetchUserInfo are the Observable and suspend forms of one GET. Both parse
     * into UserInfoResponse, so a change to that model affects both.
     */
    @GET("user/info")
    fun getUserInfo(): Observable<UserInfoResponse>

    @GET("user/info")
    suspend fun fetchUserInfo(): UserInfoResponse
    
    @FormUrlEncoded
    @PUT("user/info")
    fun updateUserInfo(@FieldMap data: Map<String, String>): Observable<BaseResponse>

    @PATCH("user/verification")
    fun submitVerificationCode(@Query("code") verifyCode: String): Observable<BaseResponse>
    
    @GET("user/verification/resendSms")
    fun resendVerificationSms(): Observable<BaseResponse>
    
    @GET("user/verification")
    fun getIdentityVerification(): Observable<IdentityVerificationResponse>
    
    /**
     * A RequestBody parameter skips the converter and is sent unchanged. The caller must therefore
     * build the body with its own content type, for example multipart for uploaded images.
     */
    @PUT("user/verification")
    fun updateIdentityVerification(@Body body: RequestBody): Observable<IdentityVerificationResponse>
    
    /**
     * The summary and latest calls are twins on user/wallet/latest. Map entries are appended as
     * URL-encoded query parameters, and an empty map sends none.
     */
    @GET("user/wallet/latest")
    fun getWalletLatestSummary(@QueryMap data: Map<String, String>): Observable<WalletResponse>

    @GET("user/wallet/latest")
    suspend fun getWalletLatest(@QueryMap data: Map<String, String>): WalletResponse
    
    @GET("user/wallet/details")
    fun getWalletDetails(@Query("page") page: Int): Observable<WalletResponse>
    
    /**
     * getWalletOverallDaily and getWalletDailyOverview are the Observable and suspend forms of the
     * same GET with the same query map.
     */
    @GET("user/wallet/overalldaily")
    fun getWalletOverallDaily(@QueryMap data: Map<String, String>): Observable<WalletOverallDailyResponse>

    @GET("user/wallet/overalldaily")
    suspend fun getWalletDailyOverview(@QueryMap data: Map<String, String>): WalletOverallDailyResponse

    /**
     * Has no parameters at all. Retrofit still attaches an empty body because POST requires one.
     */
    @POST("transaction/transferMoney/cardToCard/blind")
    fun transferCardToCardBlind(): Observable<PaymentUrlResponse>
    
    /**
     * Each Boolean value is rendered with toString, so an entry filter=true is sent as
     * filter=true. The page parameter follows the map entries in the query string.
     */
    @GET("transaction")
    fun getTransactions(
        @QueryMap data: Map<String, Boolean>,
        @Query("page") page: Int
    ): Observable<TransactionResponse>
    
    @GET("transaction/{identifier}")
    fun getTransaction(@Path("identifier") identifier: String): Observable<TransactionResponse>
    
    /**
     * The default for secret is evaluated on every call that omits it: Tracker.getSessionId() is
     * read and, when it returns null, the elvis operator passes an empty string instead. The
     * identifier rides in the query string and the transfer model in the body.
     * confirmTransactionBySecret uses the same PUT with an explicit secret.
     */
    @PUT("transaction/{secret}")
    fun performMoneyTransferFinalize(
        @Path("secret") secret: String = Tracker.getSessionId() ?: "",
        @Query("identifier") identifier: String,
        @Body data: MoneyTransferModels.Request
    ): Observable<ConfirmationResponse>
    
    
    /**
     * transaction/{secret} is declared four times, with PUT, PATCH (twice) and this POST. Only the
     * verb and the body type distinguish these calls, so the verb must not be changed casually.
     */
    @POST("transaction/{secret}")
    fun payTransactionBySecret(
        @Path("secret") secret: String,
        @Body data: ConfirmationModels.Request
    ): Observable<TransactionStatusResponse>
    
    /**
     * Takes the same session-derived default secret as performMoneyTransferFinalize.
     * updateTransaction is the PATCH twin that requires the secret to be passed.
     */
    @PATCH("transaction/{secret}")
    fun performRequestCardPassword(
        @Path("secret") secret: String = Tracker.getSessionId() ?: "",
        @Query("identifier") identifier: String,
        @Body data: CardPasswordModels.Request
    ): Observable<BaseResponse>
    
    
    /**
     * This init call puts the order identifier in the path, while the money-transfer init below
     * has no path parameter and sends only the body.
     */
    @POST("mpl/irankish/init/{identifier}")
    fun initIranKish(
        @Path("identifier") identifier: String,
        @Body body: IranKishInitRequest
    ): Observable<IranKishInitResponse>
    
    @POST("mpl/irankish/initMoneyTransfer")
    fun initIranKishMoneyTransfer(
        @Body iranKishInitBody: IranKishInitRequest
    ): Observable<IranKishInitResponse>
    
    /**
     * Retrofit reads the full generic parameter type from the method signature. The converter
     * therefore serializes the request with its declared type argument rather than a raw type.
     */
    @POST("mpl/irankish/validate/{identifier}")
    fun validateIranKish(
        @Path("identifier") identifier: String,
        @Body body: IranKishRequest<IranKishValidate>
    ): Observable<TransactionResponse>
    
    /**
     * This is the only call of the group with its own inquiry path. The check, verify and confirm
     * calls that follow all post to the same validate/{identifier} path as the validate call.
     */
    @POST("mpl/irankish/inquiry/{identifier}")
    fun inquireIranKish(
        @Path("identifier") identifier: String,
        @Body body: IranKishRequest<IranKishInquiry>
    ): Observable<TransactionResponse>
    
    /**
     * Shares its path and inquiry body type with the inquiry call above, and its path with the
     * validate call. The only thing that separates it on the client is the method name.
     */
    @POST("mpl/irankish/validate/{identifier}")
    fun checkIranKish(
        @Path("identifier") identifier: String,
        @Body body: IranKishRequest<IranKishInquiry>
    ): Observable<TransactionResponse>
    
    /**
     * Posts to the same validate path as the calls above. Only the type argument of the request
     * body differs.
     */
    @POST("mpl/irankish/validate/{identifier}")
    fun verifyIranKish(
        @Path("identifier") identifier: String,
        @Body body: IranKishRequest<IranKishVerify>
    ): Observable<TransactionResponse>
    
    @POST("mpl/irankish/validate/{identifier}")
    fun confirmIranKish(
        @Path("identifier") identifier: String,
        @Body body: IranKishRequest<IranKishConfirm>
    ): Observable<TransactionResponse>
    
    /**
     * Update (PUT) and add (POST) send identical iban, fname, lname and bank fields to one path,
     * so only the verb tells them apart.
     */
    @FormUrlEncoded
    @PUT("user/bank/iban")
    fun updateBankIban(
        @Field("iban") iban: String,
        @Field("fname") fName: String,
        @Field("lname") lName: String,
        @Field("bank") bank: String
    ): Observable<BaseResponse>
    
    @FormUrlEncoded
    @POST("user/bank/iban")
    fun addBankIban(
        @Field("iban") iban: String,
        @Field("fname") fName: String,
        @Field("lname") lName: String,
        @Field("bank") bank: String
    ): Observable<BaseResponse>
    
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "user/bank/iban", hasBody = true)
    fun deleteIban(@Field("iban") iban: String): Observable<BaseResponse>
    
    // ___ Bill
    @GET("user/bills")
    fun getBills(): Observable<BillsResponse>

    /**
     * The cart is read as BillsBatchPayment. It is changed through updateBillCart and
     * deleteBillCart, which both take a BillCartRequest.
     */
    @GET("billCart")
    suspend fun getBillCart(): BillsBatchPayment
    
    @PUT("billCart")
    suspend fun updateBillCart(@Body request: BillCartRequest): BillCartResponse
    
    @HTTP(hasBody = true, method = "DELETE", path = "billCart")
    suspend fun deleteBillCart(@Body request: BillCartRequest): BaseResponse
    
    /**
     * cartName is URL-encoded into the path, and the reply carries a payment link rather than cart
     * contents.
     */
    @GET("transaction/bill/cart/{cartName}")
    fun getBillCartByName(@Path("cartName") cartName: String): Observable<PaymentUrlResponse>
    
    /**
     * Omitting type fills the second path segment with the literal billId. Callers pass type only
     * when looking the bill up by another key.
     */
    @GET("services/bill/v2/inquiry/gas/{gasId}/{type}")
    suspend fun getGasBill(
        @Path("gasId") gasId: String,
        @Path("type") type: String = "billId"
    ): GasBillResponse
    
    @GET("services/bill/v2/inquiry/electricity/{billId}")
    suspend fun inquireElectricityBill(
        @Path("billId") billId: String
    ): ElectricityBillResponse
    
    @GET("services/bill/v2/inquiry/water/{billId}")
    suspend fun inquireWaterBill(@Path("billId") billId: String): WaterBillResponse
    
    @GET("services/bill/v2/inquiry/phone/{phoneNumber}")
    suspend fun inquirePhoneBill(@Path("phoneNumber") phoneNumber: String): PhoneBillResponse
    
    @FormUrlEncoded
    @POST("transaction/bill/utility")
    fun payUtilityBill(
        @FieldMap data: Map<String, String>
    ): Observable<PaymentUrlResponse>
    
    @GET("services/bill/inquiry/{billid}/{paymentid}")
    fun inquireBill(
        @Path("billid") billId: String,
        @Path("paymentid") paymentId: String
    ): Observable<BillPaymentHelper>
    
    /**
     * Uses the plural bills segment and has no v2, unlike inquirePhoneBill, although both parse
     * into PhoneBillResponse.
     */
    @GET("services/bills/inquiry/phone/{operator}/{phoneNumber}")
    suspend fun inquirePhoneBillByOperator(
        @Path("operator") operator: String,
        @Path("phoneNumber") phoneNumber: String
    ): PhoneBillResponse
    
    @FormUrlEncoded
    @POST("transaction/mobile/topup")
    fun payMobileTopUp(
        @FieldMap data: Map<String, String>
    ): Observable<PaymentUrlResponse>
    
    @FormUrlEncoded
    @POST("transaction/mobile/internet")
    fun payMobileInternet(
        @FieldMap data: Map<String, String>
    ): Observable<PaymentUrlResponse>
    
    /**
     * transaction/inquiry/police is posted to by seven declarations here and below, each with one
     * of several request classes. The body class alone decides what JSON the server receives.
     */
    @POST("transaction/inquiry/police")
    fun inquirePoliceRequest(
        @Body request: InquiryRequest
    ): Observable<PaymentUrlResponse>
    
    /**
     * This is a Kotlin overload: inquirePoliceBill exists again at the end of the interface taking
     * an InquiryRequest. The compiler picks between them by the argument type, and Retrofit treats
     * the two as separate methods.
     */
    @POST("transaction/inquiry/police")
    fun inquirePoliceBill(
        @Body request: LicenseStatusRequest
    ): Observable<PaymentUrlResponse>
    
    @POST("transaction/inquiry/police")
    fun inquirePoliceTransaction(
        @Body request: PoliceTransactionRequest
    ): Observable<PaymentUrlResponse>
    
    @POST("transaction/inquiry/police")
    fun inquirePoliceTransactionDetails(
        @Body request: NegativeScoreRequest
    ): Observable<PaymentUrlResponse>
    
    
    @GET("services/mobile/topUp")
    fun getMobileTopUpOptions(): Observable<MobileTopUpOptionsResponse>
    
    @GET("services/mobile/internet/{provider}/{sim_type}/{phone}")
    fun getMobileInternetPackages(
        @Path("provider") provider: String,
        @Path("sim_type") simType: String,
        @Path("phone") phone: String
    ): Observable<BillInfo2>
    
    @HTTP(method = "DELETE", path = "transaction/{identifier}", hasBody = false)
    fun deleteTransaction(@Path("identifier") identifier: String): Observable<BaseResponse>
    
    @GET("user/message")
    suspend fun getMessages(): MessagesResponse
    
    /**
     * getShortcuts and getUserShortcuts are the Observable and suspend forms of the same GET.
     */
    @GET("user/shortcuts")
    fun getShortcuts(): Observable<ShortcutsResponse>

    @GET("user/shortcuts")
    suspend fun getUserShortcuts(): ShortcutsResponse
    
    /**
     * Returns ShortcutsResponse, as addShortcut does, rather than a bare status, so the reply can
     * refresh the list directly.
     */
    @HTTP(method = "DELETE", path = "user/shortcuts/{identifier}", hasBody = false)
    fun deleteShortcut(@Path("identifier") identifier: String): Observable<ShortcutsResponse>
    
    @FormUrlEncoded
    @POST("user/shortcuts")
    fun addShortcut(
        @Field("transactionId") transactionId: String
    ): Observable<ShortcutsResponse>
    
    /**
     * Deleting a bill is typed to return BillsResponse, the same model getBills reads.
     */
    @HTTP(method = "DELETE", path = "user/bills/{identifier}", hasBody = false)
    fun deleteBill(
        @Path("identifier") identifier: String
    ): Observable<BillsResponse>
    
    @GET("services/availableBanks")
    fun getAvailableBanks(): Observable<AvailableBanksResponse>
    
    /**
     * Adding uses PATCH and updating uses PUT, with the same ContactInfo body and the same path.
     * The delete between them instead sends a form field in a DELETE body.
     */
    @PATCH("user/favoriteNumbers")
    fun addFavoriteNumber(
        @Body userPhoneNumber: ContactInfo
    ): Observable<FavoriteNumbersResponse>
    
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "user/favoriteNumbers", hasBody = true)
    fun deleteFavoriteNumber(@Field("phoneNumber") number: String): Observable<FavoriteNumbersResponse>
    
    @PUT("user/favoriteNumbers")
    fun updateFavoriteNumbers(
        @Body userPhoneNumber: ContactInfo
    ): Observable<FavoriteNumbersResponse>
    
    @FormUrlEncoded
    @POST("mpl/parsian/init")
    fun initParsian(@Field("identifier") identifier: String): Observable<ParsianInitResponse>
    
    /**
     * The ? in the type argument does not reach Retrofit, since Kotlin nullability in generics is
     * invisible to Java reflection. Whether a null reply can arrive depends on the adapter and
     * converter.
     */
    @FormUrlEncoded
    @POST("mpl/parsian/validate")
    fun validateParsian(
        @Field("identifier") identifier: String,
        @Field("token") token: String
    ): Observable<TransactionResponse?>
    
    /**
     * t_2<ResponseBody> (a retrofit2.Response) returns the status and raw body without conversion.
     * A non-2xx status arrives as a value rather than as an error.
     */
    @FormUrlEncoded
    @POST("notification/id")
    fun registerNotificationId(
        @FieldMap data: Map<String, String>
    ): Observable<t_2<ResponseBody>>
    
    /**
     * Nullable result types here and on the refer-id calls below are Kotlin-side only, as with the
     * validate call above.
     */
    @GET("user/myReferIds")
    fun getMyReferIds(): Observable<InviteeResponse?>
    
    @FormUrlEncoded
    @PUT("user/referid")
    fun updateReferId(
        @Field("referid") id: String
    ): Observable<BaseResponse?>

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "user/referid", hasBody = true)
    suspend fun deleteReferId(
        @Field("referid") id: String
    ): BaseResponse?

    @GET("user/DetailedMyReferIds")
    suspend fun getDetailedMyReferIds(): DetailedReferIdsResponse?

    @PUT("user/referer")
    fun updateReferer(@Body refer: ReferRequest): Observable<ReferResponse>
    
    /**
     * All eight segments are required, and a null for any of them throws IllegalArgumentException.
     * The Int passenger counts are written as decimal text, for example 2/0/1, and the date
     * strings are inserted as given, URL-encoded.
     */
    @GET("ticket/flight/search/{trip_type}/{adult}/{child}/{infant}/{departure}/{destination}/{departure_date}/{return_date}")
    fun searchFlights(
        @Path("trip_type") tripType: String,
        @Path("adult") adult: Int,
        @Path("child") child: Int,
        @Path("infant") infant: Int,
        @Path("departure") departure: String,
        @Path("destination") destination: String,
        @Path("departure_date") departureDate: String,
        @Path("return_date") returnDate: String
    ): Observable<FlightSearchResponse>
    
    @GET("airline/airport/search/name")
    fun searchAirportByName(@Query("match") match: String): Observable<AirportSearchResponse>
    
    @FormUrlEncoded
    @POST("ticket/flight/reserve")
    fun reserveFlight(@FieldMap data: HashMap<String, String>): Observable<FlightReserveResponse>
    
    @POST("ticket/flight/book")
    fun bookFlight(@Body data: FlightBookingRequest): Observable<PaymentUrlResponse>
    
    @GET("ticket/flight/generateTicketDownloadLink/{id}")
    fun getTicketDownloadLink(@Path("id") id: String): Observable<UrlResponse>
    
    @POST("ticket/flight/refund")
    fun refundFlight(@Body refundRequest: RefundRequest): Observable<BaseResponse?>
    
    @POST("ticket/flight/refundPenaltyAmount")
    fun getFlightRefundPenaltyAmount(@Body refundRequest: RefundInquiryRequest?): Observable<PenaltyResponse?>
    
    
    @GET("user/registeredByPreRegistration")
    fun getRegisteredByPreRegistration(@Query("page") page: Int): Observable<RegisteredByPreRegistrationResponse?>
    
    @GET("auth/preRegistration/checkNumber/{mobileNumber}")
    fun checkPreRegisterNumber(@Path("mobileNumber") mobileNumber: String): Observable<PreRegisterResponse>
    
    /**
     * This form sends no page parameters. performGetUserPreregisterFriends and
     * getPreregisteredFriendsPage page the same GET with numberInPage defaulting to 10.
     */
    @GET("user/preregisterFriends")
    suspend fun getPreregisterFriends(): InviteLimits
    
    @GET("user/preregisterFriends")
    fun performGetUserPreregisterFriends(
        @Query("page") page: Int,
        @Query("numberInPage") numberInPage: Int = 10
    ): Observable<InviteLimits>
    
    /**
     * preregisterFriends and submitPreregisterFriends are the Observable and suspend forms of one
     * POST with the same InviteSendRequest body.
     */
    @POST("user/preregisterFriends")
    fun preregisterFriends(@Body request: InviteSendRequest): Observable<ContactResultModel>

    @POST("user/preregisterFriends")
    suspend fun submitPreregisterFriends(@Body request: InviteSendRequest): ContactResultModel
    
    @GET("user/latestInvitees")
    fun fetchLatestInvitees(@QueryMap data: Map<String, String>): Observable<LatestInviteesResponse?>

    /**
     * The emptyMap default sends no query parameters at all. getLatestInvitees is an identical
     * suspend twin.
     */
    @GET("user/latestInvitees")
    suspend fun performGetLatestInvitees(
        @QueryMap data: Map<String, String> = emptyMap()
    ): LatestInviteesResponse
    
    @GET("user/invitees")
    suspend fun getInvitees(): InviteesResponse
    
    @GET("user/latestInviteesCount")
    suspend fun getLatestInviteesCount(@QueryMap data: Map<String, String>): InvitedCountResponse
    
    
    @GET("products/bime/cars")
    fun getBimeCars(): Observable<CarsResponse>
    
    @GET("products/bime/cities")
    fun getBimeCities(): Observable<CitiesResponse>
    
    @GET("products/bime/deliveryTimes/{identifier}")
    fun getDeliveryTimes(
        @Path("identifier") identifier: String,
        @Query("city") city: String
    ): Observable<DeliveryTimesResponse>
    
    
    /**
     * A null tagId or productType leaves that query parameter out rather than sending an empty
     * value.
     */
    @GET("shop/categories")
    suspend fun getCategories(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("tagId") tagId: String?,
        @Query("productType") productType: String?
    ): CategoriesResponse
    
    /**
     * tagId defaults to null, so calls without it query the category alone.
     */
    @GET("shop/category/{categoryId}")
    suspend fun getStoreAndSubCategoryListByCategoryId(
        @Path("categoryId") categoryId: String,
        @Query("tagId") tagId: String? = null
    ): CategoryStoresResponse
    
    
    @GET("shop/stores")
    suspend fun getStores(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): ShopsResponse
    
    /**
     * Uses the same path as getPdf but parses the reply into a different model. Each caller gets
     * the shape of whichever method it picks.
     */
    @GET("products/insurance/dana/mehreDana/{id}/pdf")
    fun getDanaMehrePdf(@Path("id") identifier: String): Observable<DanaMehrePdfResponse?>
    
    // ____ INSURANCE
    
    @GET("products/bime/car/invoice/{identifier}")
    fun getCarInvoice(@Path("identifier") identifier: String): Observable<CarInvoiceResponse>
    
    @GET("products/bime/myInsurances")
    fun getMyInsurances(): Observable<MyInsuranceResponse>
    
    @FormUrlEncoded
    @POST("products/bime/car/thirdParty/offers")
    fun getCarThirdPartyOffers(
        @FieldMap data: Map<String, String>
    ): Observable<CarThirdPartyOffersResponse>
    
    @FormUrlEncoded
    @POST("products/bime/car/body/offers")
    fun getCarBodyOffers(
        @FieldMap data: Map<String, String>
    ): Observable<CarBodyOffersResponse>
    
    /**
     * The PATCH form of products/bime/car/complete. completeCarInsurance sends the same form
     * fields to the same path with PUT, so the verb is the only client-side difference.
     */
    @PATCH("products/bime/car/complete")
    @FormUrlEncoded
    fun createCompleteCarInsurance(@FieldMap data: Map<String, String>): Observable<CompleteCarInsuranceResponse>
    
    /**
     * @param data arguments used for call needed API
     * @return API's response
     */
    @FormUrlEncoded
    @PUT("products/bime/car/complete")
    fun completeCarInsurance(@FieldMap data: Map<String, String>): Observable<CompleteCarInsuranceResponse>
    
    /**
     * The body type matches the purchase step of the config, offer and pre-purchase calls that
     * follow. createPrivoTra and prePurchasePrivoTra both take the same offer request.
     */
    @PUT("products/bime/generalInsurances/complete")
    suspend fun completeGeneralInsurance(@Body request: PrivoTraPurchaseRequest): PaymentUrlResponse
    
    @GET("products/bime/privoTra/configs")
    suspend fun getPrivoTraConfigs(): PrivoTraConfigResponse
    
    @POST("products/bime/privoTra")
    suspend fun createPrivoTra(@Body request: PrivoTraOfferRequest): PrivoTraOfferResponse
    
    @POST("products/bime/privoTra/prePurchase")
    suspend fun prePurchasePrivoTra(@Body request: PrivoTraOfferRequest): PrePurchasePrivoTraResponse
    
    
    @FormUrlEncoded
    @POST("products/bime/car/thirdParty")
    fun createCarThirdParty(
        @FieldMap data: Map<String, String>
    ): Observable<CarThirdPartyResponse>
    
    /**
     * Car body insurance is updated with PUT here and created with POST by submitCarBody and
     * createCarBody, all on products/bime/car/body.
     */
    @FormUrlEncoded
    @PUT("products/bime/car/body")
    fun updateCarBodyInsurance(
        @FieldMap data: Map<String, String>
    ): Observable<CarBodyResponse>
    
    @FormUrlEncoded
    @POST("products/bime/car/body")
    fun submitCarBody(
        @FieldMap data: Map<String, String>
    ): Observable<CarBodyResponse>
    
    @GET("products/bime/payment/{identifier}")
    fun getBimePayment(@Path("identifier") identifier: String): Observable<PaymentUrlResponse>
    
    /**
     * getBimeConfigs and getThirdPartyConfigs hit the same configs/{type} GET but parse the reply
     * into different models. The caller must pick the method that matches the type it asks for.
     */
    @GET("products/bime/configs/{type}")
    fun getBimeConfigs(@Path("type") type: String): Observable<BimeConfigsResponse>
    
    @GET("products/bime/configs/{type}")
    fun getThirdPartyConfigs(@Path("type") type: String): Observable<ThirdPartyConfigResponse>
    
    /**
     * The RequestBody is sent unconverted. The caller chooses its content type, typically a
     * multipart form for file uploads.
     */
    @POST("products/bime/uploader")
    fun uploadBimeFile(@Body body: @JvmSuppressWildcards RequestBody): Observable<FileUploadResponse>
    
    // ____ SHOP
    
    @POST("shop/wishlist")
    suspend fun addToWishlist(
        @Query("type") type: String,
        @Query("id") id: String
    ): AddToWishlistResponse
    
    @GET("shop/wishlist")
    suspend fun getWishlist(): WishlistResponse
    
    
    @GET("shop/autoComplete")
    suspend fun getAutoComplete(
        @QueryMap query: @JvmSuppressWildcards Map<String, String>
    ): AutoCompleteResponse
    
    
    @GET("shop/search")
    suspend fun searchShop(
        @QueryMap map: @JvmSuppressWildcards Map<String, String>
    ): ShopSearchResponse
    
    /**
     * Parses into the same CitiesResponse model that getBimeCities uses.
     */
    @GET("shop/cities")
    suspend fun getShopCities(): CitiesResponse
    
    @GET("shop/basedOnTag?componentType=shop")
    suspend fun getShopsByTag(
        @Query("tag") tag: String,
        @Query("page") page: Int,
        @Query("numberInPage") numberInPage: Int,
        @Query("categoryId") categoryId: String?,
        @Query("productType") productType: String?
    ): ShopsResponse
    
    /**
     * The same fixed query as getShopsByTag, without the categoryId parameter.
     */
    @GET("shop/basedOnTag?componentType=shop")
    suspend fun getShopsByTagPaged(
        @Query("tag") tag: String,
        @Query("page") page: Int,
        @Query("numberInPage") numberInPage: Int,
        @Query("productType") productType: String?
    ): ShopsResponse
    
    /**
     * Switches the fixed componentType to product. A null sortKey sends no sort parameter.
     */
    @GET("shop/basedOnTag?componentType=product")
    suspend fun getProductsByTag(
        @Query("tag") tag: String,
        @Query("page") page: Int,
        @Query("numberInPage") numberInPage: Int,
        @Query("productType") productType: String?,
        @Query("sort") sortKey: String?
    ): ProductsResponse
    
    /**
     * Here categoryId is non-null, so it is always sent, unlike the nullable productType and
     * sortKey.
     */
    @GET("shop/basedOnTag?componentType=product")
    suspend fun getProductsByTagSorted(
        @Query("tag") tag: String,
        @Query("page") page: Int,
        @Query("numberInPage") numberInPage: Int,
        @Query("categoryId") categoryId: String,
        @Query("productType") productType: String?,
        @Query("sort") sortKey: String?
    ): ProductsResponse
    
    @GET("shop/products")
    suspend fun getProducts(
        @QueryMap data: @JvmSuppressWildcards Map<String, String>
    ): ProductsResponse
    
    /**
     * The defaults send productType=shop and client=android. An explicit null drops that
     * parameter. getProductSection uses the same GET but requires both values.
     */
    @GET("shop/showcase")
    suspend fun performGetShopShowcase(
        @Query("productType") productType: String? = "shop",
        @Query("client") client: String? = "android"
    ): ShowcaseResponse
    
    /**
     * The file travels as an unconverted RequestBody while productId rides in the query string.
     */
    @POST("shop/fileForProduct")
    suspend fun uploadProductFile(
        @Body file: @JvmSuppressWildcards RequestBody,
        @Query("productId") productId: String
    ): ProductFileResponse
    
    /**
     * Reads, updates and deletes on shop/carts all return the full CartState, so the caller can
     * replace its cart state with each reply.
     */
    @GET("shop/carts")
    suspend fun getCarts(): CartState
    
    @PUT("shop/carts")
    suspend fun updateCart(@Body request: CartRequest): CartState
    
    @GET("shop/transactions/carts")
    suspend fun getCartTransactions(): PurchasesStateResponse
    
    /**
     * Same path as getCartTransactions. Adding cartId switches the result to the details of one
     * order.
     */
    @GET("shop/transactions/carts")
    suspend fun getCartTransactionDetails(@Query("cartId") cartId: String): PurchaseOrderDetailsResponse
    
    @POST("transaction/shop/carts")
    suspend fun payShopCart(@Body cartInvoiceRequest: CartInvoiceRequest): PaymentUrlResponse
    
    /**
     * Despite its name, this is a PUT whose map is sent as form fields in the body.
     */
    @PUT("shop/cart/extraInfoForAllCarts")
    @FormUrlEncoded
    suspend fun getExtraInfoForAllCarts(
        @FieldMap data: @JvmSuppressWildcards Map<String, String>
    ): BaseResponse
    
    @HTTP(method = "DELETE", path = "shop/carts", hasBody = true)
    suspend fun deleteCarts(@Body request: DeleteShopCartRequest): CartState
    
    /**
     * fetchMoreInfo and getMoreInfo are the suspend and Observable forms of one GET.
     */
    @GET("shop/moreInfo/{type}")
    suspend fun fetchMoreInfo(
        @Path("type") type: String,
        @Query("id") id: String
    ): MoreInfoRequestResult
    
    @GET("shop/moreInfo/{type}")
    fun getMoreInfo(
        @Path("type") type: String,
        @Query("id") id: String
    ): Observable<MoreInfoRequestResult>
    
    @GET("shop/sortConfig")
    suspend fun getShopSortConfig(): ShopSortConfigResponse
    
    /**
     * Addresses are read with GET, updated with PATCH, added with POST and deleted through a
     * DELETE carrying form fields. All four return AddressResponse.
     */
    @GET("user/addresses")
    suspend fun getAddresses(): AddressResponse
    
    @PATCH("user/addresses")
    suspend fun updateAddress(@Body address: Address): AddressResponse
    
    @POST("user/addresses")
    suspend fun addAddress(@Body address: Address): AddressResponse
    
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "user/addresses", hasBody = true)
    suspend fun deleteAddress(@FieldMap data: Map<String, String>): AddressResponse
    
    @GET("shop/eligibleProductsToComment")
    suspend fun getEligibleProductsToComment(): EligibleProductsToCommentResponse
    
    @PUT("shop/rateAndComments")
    suspend fun updateRateAndComments(@Body request: SetCommentRequest): SetCommentResponse
    
    @HTTP(method = "DELETE", path = "shop/rateAndComments", hasBody = true)
    suspend fun deleteRateAndComments(@Body request: SetCommentRequest): SetCommentResponse
    
    @GET("shop/rateAndComments")
    suspend fun getRateAndComments(): RateAndCommentsResponse
    
    /**
     * Each Int in the paging map is sent as its decimal text.
     */
    @GET("shop/productRateAndComments/{productId}")
    suspend fun getProductRateAndComments(
        @Path("productId") productId: String,
        @QueryMap pageRequest: Map<String, Int>
    ): RateAndCommentsResponse
    
    /**
     * Read, delete and update on user/myInformation all return InformationListResponse.
     * getMyInformationRx repeats the GET as an Observable.
     */
    @GET("user/myInformation")
    suspend fun getMyInformation(): InformationListResponse
    
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "user/myInformation", hasBody = true)
    suspend fun deleteMyInformation(@Field("id") id: String): InformationListResponse
    
    @PUT("user/myInformation")
    suspend fun updateMyInformation(
        @Body request: Booking
    ): InformationListResponse
    
    @GET("user/myInformation")
    fun getMyInformationRx(): Observable<InformationListResponse>
    
    fun clearCache()
    
    // ___ CHANNEL
    @POST("services/channels")
    suspend fun getChannels(
        @Body pageRequest: ChannelsRequest
    ): ChannelsResponse
    
    /**
     * fromTime is a Long sent as decimal text. considerFromTime and reverse go out as true or
     * false, and all five query parameters are always present.
     */
    @GET("services/channels/{identifier}")
    suspend fun getChannel(
        @Path("identifier") identifier: String,
        @Query("fromTime") fromTime: Long,
        @Query("considerFromTime") considerFromTime: Boolean,
        @Query("count") count: Int,
        @Query("reverse") reverse: Boolean
    ): ChannelMessagesResponse
    
    @GET("services/channels/getOneChannel")
    suspend fun getOneChannel(
        @Query("channelId") channelId: String
    ): ChannelResponse
    
    @POST("adminuser/channels/upload")
    suspend fun uploadChannelFile(
        @Body body: @JvmSuppressWildcards RequestBody
    ): MediaResult
    
    /**
     * verified defaults to null, which omits it from the query. The remaining parameters are
     * always sent.
     */
    @GET("adminuser/channelMessages")
    suspend fun getMyChannelMessages(
        @Query("channelId") channelId: String,
        @Query("verified") verified: Boolean? = null,
        @Query("isForOwner") isForOwner: Boolean,
        @Query("page") page: Int,
        @Query("numberInPage") numberInPage: Int
    ): ChannelMessagesResponse
    
    @PUT("adminuser/channelMessages")
    suspend fun updateChannelMessage(
        @Body request: ChannelMessageRequest
    ): ToggleResult
    
    @DELETE("adminuser/channelMessages")
    suspend fun deleteChannelMessage(
        @Query("id") messageId: String,
        @Query("isForOwner") isForOwner: Boolean
    ): ChannelMessageDeleteResponse
    
    /**
     * The paged Observable form of user/invitees/deleted/all. getDeletedReferIdInvitees calls the
     * same path with no page parameter.
     */
    @GET("user/invitees/deleted/all")
    fun getDeletedInvitees(
        @Query("page") page: Int
    ): Observable<DeletedInviteesResponse>

    // ___ SERVICES
    
    @GET("services/getAllBanksListWithStatus")
    fun getAllBanksWithStatus(): Observable<BankModels>
    
    @GET("services/generalProfits")
    suspend fun getGeneralProfits(): ProfileApi
    
    /**
     * fetchMarkup and getMarkup are the suspend and Observable forms of the same GET, keyed by a
     * URL-encoded path segment.
     */
    @GET("services/markup/{key}")
    suspend fun fetchMarkup(
        @Path("key") key: String
    ): ApiResponse
    
    @GET("services/markup/{key}")
    fun getMarkup(
        @Path("key") key: String
    ): Observable<ApiResponse>
    
    @GET("services/components/{section}")
    suspend fun getComponents(
        @Path("section") section: String,
        @Query("page") page: Int,
        @Query("numberInPage") numberInPage: Int
    ): ComponentsResponse
    
    /**
     * getElements and getElementsByType are identical apart from parameter names. Both fill
     * {section} from their first argument and send the map as query parameters.
     */
    @GET("services/elements/{section}")
    suspend fun getElements(
        @Path("section") categoryId: String,
        @QueryMap params: Map<String, String>
    ): ServiceElementsResponse
    
    @GET("services/elements/{section}")
    suspend fun getElementsByType(
        @Path("section") type: String,
        @QueryMap data: Map<String, String>
    ): ServiceElementsResponse
    
    @GET("services/components/markComponentAsRead/{id}")
    suspend fun markComponentAsRead(@Path("id") componentId: String): LearnAsReadResponse
    
    /**
     * getRoles declares the same GET again with the same result type.
     */
    @GET("user/roles/my")
    suspend fun getMyRoles(): RolesResponse
    
    
    /**
     * client=android is fixed in the relative URL, so this call takes no parameters.
     */
    @GET("services/inAppMessaging/general?client=android")
    suspend fun getInAppMessages2(): InAppMessagingApi
    
    
    /**
     * A null charityId omits the query parameter.
     */
    @GET("user/giveaway")
    suspend fun getGiveaway(
        @Query("charityId") charityId: String?
    ): GiveawayResponse
    
    @GET("user/giveaway/details")
    suspend fun getGiveawayDetails(): GiveawayDetailsResponse
    
    @PATCH("user/giveaway")
    suspend fun createGiveaway(@Body request: CreateGiveawayRequest): CreateGiveawayResponse
    
    /**
     * payGoodwillCharity and payGoodwillCharityCoroutine send the same amountToman and charityId
     * form fields. One returns an Observable and the other the reply itself.
     */
    @POST("transaction/goodwill/charity")
    @FormUrlEncoded
    fun payGoodwillCharity(
        @Field("amountToman") amount: String,
        @Field("charityId") id: String
    ): Observable<PaymentUrlResponse>
    
    @POST("transaction/goodwill/charity")
    @FormUrlEncoded
    suspend fun payGoodwillCharityCoroutine(
        @Field("amountToman") amount: String,
        @Field("charityId") id: String
    ): PaymentUrlResponse
    
    /**
     * Creating uses POST and updating uses PUT, with the same CharityRecurrentRequest body on the
     * same path.
     */
    @POST("schedule/payment/recurrent/charity")
    suspend fun createCharityRecurrentPayment(@Body data: CharityRecurrentRequest): CharityRecurrentResponse
    
    @PUT("schedule/payment/recurrent/charity")
    suspend fun updateCharityRecurrentPayment(@Body data: CharityRecurrentRequest): CharityRecurrentResponse
    
    @GET("schedule/payment/recurrent")
    suspend fun getRecurrentPayments(): RecurrentPaymentsResponse
    
    /**
     * hasBody is left at its default of false, so the id travels only in the path.
     */
    @HTTP(method = "DELETE", path = "schedule/payment/recurrent/all/{id}")
    suspend fun deleteAllRecurrentPayments(@Path("id") id: String): CharityRecurrentResponse
    
    /**
     * A POST with no parameters, sent with an empty body.
     */
    @POST("services/rahvar/getNajiTransactionReports")
    suspend fun getNajiTransactionReports(): TransactionInfo
    
    @POST("services/rahvar/getNajiTransactionReportsDetail")
    suspend fun getNajiTransactionReportDetail(
        @Body request: NajiReportDetailRequest
    ): InquiryDetailsResponse
    
    /**
     * getFreewayReport takes the same FreewayTollRequest but posts it to a different path and
     * reads a different model.
     */
    @POST("services/rahvar/freewayTollBill")
    suspend fun payFreewayTollBill(@Body request: FreewayTollRequest): ItemInfo

    // ____ Declared for the calls ApiHelperImpl forwards under its own names. Each one uses the
    // path of the declaration above whose twin it is.

    @GET("products/insurance/dana/mehreDana/{id}/pdf")
    fun getPdf(@Path("id") identifier: String): Observable<PdfResponse>

    /**
     * Twin of registerNotificationId that hands back the whole response (status and raw body).
     */
    @FormUrlEncoded
    @POST("notification/id")
    fun fetchRawResponse(@FieldMap data: Map<String, String>): Observable<t_2<ResponseBody>>

    /**
     * Same path and fields as performWithdrawalTransaction but without defaults. A null iban is
     * still dropped from the form.
     */
    @FormUrlEncoded
    @POST("transaction/credit/withdrawal")
    fun withdrawCredit(
        @Field("iban") iban: String?,
        @Field("amountRial") amountRial: String,
        @Field("type") type: String
    ): Observable<WithdrawalResponse>

    @GET("services/appSettings")
    suspend fun getAppSettings(): AppSettingsResponse

    /**
     * The map supplies the query parameters (client, version and the like).
     */
    @GET("services/appConfig")
    fun getAppConfig(@QueryMap data: Map<String, String>): Observable<AppConfigResponse>

    @GET("services/charity/{charityId}")
    suspend fun getCharity(@Path("charityId") charityId: String): CharityInfo

    /**
     * Same verb, path and fields as changePasswordWithToken.
     */
    @FormUrlEncoded
    @PUT("auth/password/change/token")
    fun resetPassword(
        @Field("phone") phone: String,
        @Field("token") token: String,
        @Field("password") password: String
    ): Observable<BaseResponse>

    @GET("user/roles/my")
    suspend fun getRoles(): RolesResponse

    @GET("user/identifier")
    fun getMyIdentifierDetails(): Observable<IdentifierDetails>

    /**
     * Suspend twin of getMyIdentifierDetails.
     */
    @GET("user/identifier")
    suspend fun fetchIdentifierDetails(): IdentifierDetails

    /**
     * Unlike getMyIdentifierDetails, this looks up a given identifier, which is URL-encoded into
     * the path.
     */
    @GET("user/identifier/{identifier}")
    fun getIdentifierDetails(@Path("identifier") identifier: String): Observable<IdentifierDetails>

    /**
     * The trailing identifier segment sets this path apart from getTransaction's
     * transaction/{identifier}, and the reply is parsed as IdentifierDetails.
     */
    @GET("transaction/{identifier}/identifier")
    fun getTransactionDetails(@Path("identifier") transactionId: String): Observable<IdentifierDetails>

    /**
     * Same endpoint as performMoneyTransferFinalize, here with an explicit secret.
     */
    @PUT("transaction/{secret}")
    fun confirmTransactionBySecret(
        @Path("secret") secret: String,
        @Query("identifier") identifier: String,
        @Body data: ConfirmRequest.Data
    ): Observable<ConfirmationResponse>

    /**
     * Same endpoint as performRequestCardPassword, here with an explicit secret.
     */
    @PATCH("transaction/{secret}")
    fun updateTransaction(
        @Path("secret") secret: String,
        @Query("identifier") identifier: String,
        @Body data: FinalizeRequest.Data
    ): Observable<BaseResponse>

    /**
     * The payment link of an insurance order, as getBimePayment.
     */
    @GET("products/bime/payment/{identifier}")
    fun payTransaction(@Path("identifier") identifier: String): Observable<PaymentUrlResponse>

    /**
     * Same GET and result type as getTransaction.
     */
    @GET("transaction/{identifier}")
    fun checkTransaction(@Path("identifier") identifier: String): Observable<TransactionResponse>

    /**
     * Posts to the shared police inquiry path, carrying the same NegativeScoreRequest body type as
     * inquirePoliceTransactionDetails.
     */
    @POST("transaction/inquiry/police")
    fun inquireNegativeScore(@Body request: NegativeScoreRequest): Observable<PaymentUrlResponse>

    @POST("transaction/inquiry/police")
    fun inquireLicenseStatus(@Body request: LicenseStatusRequest): Observable<PaymentUrlResponse>

    /**
     * ApiHelperImpl's form of inquirePoliceBill, with the vehicle inquiry body.
     */
    @POST("transaction/inquiry/police")
    fun inquirePoliceBill(@Body request: InquiryRequest): Observable<PaymentUrlResponse>

    @POST("services/rahvar/freewayReport")
    suspend fun getFreewayReport(@Body freewayTollRequest: FreewayTollRequest): FreewayReportResponse

    @GET("user/contacts")
    suspend fun getContacts(): ContactResponse

    /**
     * A further POST to products/bime/car/body, identical to submitCarBody.
     */
    @FormUrlEncoded
    @POST("products/bime/car/body")
    fun createCarBody(@FieldMap data: Map<String, String>): Observable<CarBodyResponse>

    @GET("transaction/credit/profitToCreditConvert/limits")
    suspend fun getCreditConvertLimits(): CreditConvertLimitsResponse

    @GET("user/latestInvitees")
    suspend fun getLatestInvitees(
        @QueryMap data: Map<String, String> = emptyMap()
    ): LatestInviteesResponse

    /**
     * Same endpoint and defaults as performGetShopShowcase, with both parameters required.
     */
    @GET("shop/showcase")
    suspend fun getProductSection(
        @Query("productType") productType: String,
        @Query("client") client: String
    ): ProductSectionState

    /**
     * Same GET, parameters and result as getProductRateAndComments.
     */
    @GET("shop/productRateAndComments/{productId}")
    suspend fun getProductComments(
        @Path("productId") productId: String,
        @QueryMap pageRequest: Map<String, Int>
    ): RateAndCommentsResponse

    /**
     * With the default page size, as performGetUserPreregisterFriends.
     */
    @GET("user/preregisterFriends")
    fun getPreregisteredFriendsPage(
        @Query("page") page: Int,
        @Query("numberInPage") numberInPage: Int = 10
    ): Observable<InviteLimits>

    // ____ Endpoints that DataManager's callers reach under names of their own.

    /**
     * Looks up the owner and bank of an IBAN (without the "IR" prefix).
     */
    @GET("services/iban/{iban}")
    fun getCardInfoBySheba(@Path("iban") iban: String): Observable<api.common.ApiResult>

    /**
     * Exchanges a payment token for the token of the in-app (MPL) gateway.
     */
    @GET("mpl/token/{token}")
    fun getMplToken(@Path("token") token: String): Observable<MplTokenResponse>

    /**
     * Starts a bank gateway payment for this device; the answer carries the payment link.
     */
    @POST("mpl/bank/init")
    fun initBankPayment(@Body request: DeviceBankRequest): Observable<PaymentInfoResponse>

    /**
     * The unpaged suspend form of getDeletedInvitees' path. No page query is sent.
     */
    @GET("user/invitees/deleted/all")
    suspend fun getDeletedReferIdInvitees(): DeletedInviteesResponse

    /**
     * Query map entries are sent as URL-encoded parameters, and an empty map sends none.
     */
    @GET("user/profits")
    suspend fun getProfitList(@QueryMap query: Map<String, String>): ProfitListResponse

    /**
     * Starts a Parsian in-app card-to-card payment (the money-transfer counterpart of initParsian
     * with an identifier, as initIranKishMoneyTransfer is for IranKish).
     */
    @POST("mpl/parsian/initMoneyTransfer")
    fun initParsian(): Observable<PaymentUrlResponse>
}
