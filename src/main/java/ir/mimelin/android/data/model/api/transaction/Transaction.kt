package ir.mimelin.android.data.model.api.transaction

import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import androidx.annotation.StringRes
import ir.mimelin.android.R
import java.io.Serializable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * One transaction of the user. [transactionType] says what was paid for; [info] holds the part of
 * the details that belongs to that kind. Prices are text (rial and toman).
 */
@Parcelize
data class Transaction(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("identifier")
    var identifier: String = "",
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("titleText")
    var titleText: String? = null,
    @SerializedName("persianDescription")
    var persianDescription: String? = null,
    @SerializedName("transactionType")
    var transactionType: String? = null,
    @SerializedName("issuedAt")
    var issuedAt: String? = null,
    @SerializedName("internalTrackingNumber")
    var internalTrackingNumber: String? = null,
    @SerializedName("priceRial")
    var priceRial: String = "",
    @SerializedName("priceToman")
    var priceToman: String? = null,
    @SerializedName("profitRial")
    var profitRial: String? = null,
    /** The row kind in lists: 1 for a transaction (lists add their own loading rows). */
    @Transient
    var quantity: Int = 1,
    @SerializedName("isFavorite")
    var favorite: Boolean = false,
    @SerializedName("state")
    var state: State? = null,
    @SerializedName("paymentDetails")
    var paymentDetails: PaymentDetails? = null,
    @SerializedName("info")
    var info: Info? = null,
    /** A placeholder row shown while the list loads. */
    @Transient
    var loading: Boolean = false,
) : Serializable, Parcelable {

    /** The same as [loading]. */
    val isLoading: Boolean get() = loading

    /** The row kind in the ticket list: 1 for a ticket (the list adds its own loading rows). */
    @IgnoredOnParcel
    @Transient
    var position: Int = 1

    /** The stored favourite flag under its other name. */
    var isFavorite: Boolean
        get() = favorite
        @JvmName("setIsFavorite") set(value) {
            favorite = value
        }

    /** The icon of the kind of transaction (a drawable resource). */
    @get:JvmName("typeIconRes")
    val typeIcon: Int get() = getTypeIcon()

    /** Set when the screen that opens this transaction should navigate inside the app. */
    @IgnoredOnParcel
    @Transient
    var inAppNavigation: Boolean = false

    val isInAppNavigation: Boolean get() = inAppNavigation

    val isSuccessful: Boolean get() = state?.key == StatusType.SuccessfulStatus.type
    val isUnsuccessful: Boolean get() = state?.key == StatusType.UnsuccessfulStatus.type

    @get:JvmName("isTopUpValue")
    val isTopUp: Boolean get() = transactionType == "topUp"
    fun isTopUp(): Boolean = transactionType == "topUp"
    @get:JvmName("isMobileInternetPackageValue")
    val isMobileInternetPackage: Boolean get() = transactionType == "mobileInternetPackage"
    fun isMobileInternetPackage(): Boolean = transactionType == "mobileInternetPackage"
    @get:JvmName("isBillValue")
    val isBill: Boolean get() = transactionType == "bill"
    fun isBill(): Boolean = transactionType == "bill"
    val isMoneyTransfer: Boolean get() = transactionType == "moneyTransfer"
    val isAirlineTicket: Boolean get() = transactionType == "airlineTicket"
    val isInsurance: Boolean get() = transactionType == "insurance"
    @get:JvmName("isCharityValue")
    val isCharity: Boolean get() = transactionType == "charity"
    fun isCharity(): Boolean = transactionType == "charity"
    val isShop: Boolean get() = transactionType == "shop"
    val isInquiry: Boolean get() = transactionType == "inquiry"
    @get:JvmName("isAddCreditValue")
    val isAddCredit: Boolean get() = transactionType == "addCredit"
    fun isAddCredit(): Boolean = transactionType == "addCredit"
    val isWithdrawal: Boolean get() = transactionType == "withdrawal"

    /** The title shown for the transaction in lists. */
    fun getFullTitle(): String = title ?: titleText ?: persianDescription ?: ""

    /** A second line for list rows, when the transaction has one. */
    fun getTypeDescription(): String? = persianDescription

    /** The icon of the kind of transaction (a drawable resource). */
    fun getTypeIcon(): Int = when {
        isBill -> R.drawable.ic_electric_bill
        isInquiry -> R.drawable.ic_car
        isInsurance -> R.drawable.ic_car_insurance
        isShop -> R.drawable.ic_cart
        isMoneyTransfer -> R.drawable.logo_card_default
        isAirlineTicket -> R.drawable.ic_flight_swap
        else -> R.drawable.ic_wallet
    }

    /** The colour of the kind of transaction (a colour resource). */
    fun getTypeColor(): Int = when {
        isTopUp || isMobileInternetPackage -> R.color.blue_500
        isBill || isInquiry -> R.color.colorAccent
        else -> R.color.colorPrimary
    }

    /** The state of the transaction: its [key], its Persian name and the colour it is shown in. */
    data class State(
        @SerializedName("key")
        val key: String? = null,
        @SerializedName("persian")
        val persian: String? = null,
        @SerializedName("color")
        val color: String? = null,
    ) : Serializable

    data class PaymentDetails(
        @SerializedName("bankTrackingId")
        val bankTrackingId: String? = null,
        @SerializedName("trackingDisplay")
        val trackingDisplay: String? = null,
        @SerializedName("isPayed")
        val isPayed: Boolean = false,
    ) : Serializable

    /** A label and value shown in the details of an inquiry. */
    data class ExtraInfo(
        @SerializedName("key")
        val key: String = "",
        @SerializedName("value")
        val value: String = "",
    ) : Serializable

    /** The state keys the server sends. */
    enum class StatusType(val type: String) {
        SuccessfulStatus("successful"),
        UnsuccessfulStatus("unsuccessful"),
    }

    /** The details of each kind of transaction; only the one of [transactionType] is set. */
    data class Info(
        @SerializedName("topUp")
        val topUp: TopUp? = null,
        @SerializedName("mobilePackage")
        val mobilePackage: MobilePackage? = null,
        @SerializedName("bill")
        val bill: Bill? = null,
        @SerializedName("moneyTransfer")
        val moneyTransfer: MoneyTransfer? = null,
        @SerializedName("insurance")
        val insurance: app.insurance.Insurance? = null,
        @SerializedName("charity")
        val charity: Charity? = null,
        @SerializedName("airlineTicket")
        val airlineTicket: AirlineTicket? = null,
        @SerializedName("inquiry")
        val inquiry: Inquiry? = null,
    ) : Serializable

    data class TopUp(
        @SerializedName("isDirect")
        val isDirect: Boolean = false,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("simcardNumber")
        val simcardNumber: String? = null,
        @SerializedName("pin")
        val pin: String? = null,
        @SerializedName("operator")
        val operator: String? = null,
    ) : Serializable {
        /** A new top-up request for the same number, kind and operator (the price is set by the caller). */
        fun createRequest(): MobileTopUpTransactionRequest = MobileTopUpTransactionRequest().also {
            it.direct = isDirect
            it.type = type
            it.operator = operator
            it.mobile = account.ContactInfo(phoneNumber = simcardNumber)
        }
    }

    data class MobilePackage(
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("phone")
        val phone: String? = null,
        @SerializedName("packageId")
        val packageId: String? = null,
        @SerializedName("operator")
        val operator: String? = null,
        @SerializedName("simType")
        val simType: String? = null,
    ) : Serializable {
        /** A new purchase of the same package for the same number (the price is set by the caller). */
        fun createRequest(): NetPackageTransactionRequest = NetPackageTransactionRequest().also {
            it.packageName = name ?: ""
            it.packageId = packageId ?: "0"
            it.operator = operator
            it.simType = simType
            it.mobile = account.ContactInfo(phoneNumber = phone)
        }
    }

    data class Bill(
        @SerializedName("billId")
        val billId: String? = null,
        @SerializedName("paymentId")
        val paymentId: String? = null,
        @SerializedName("billType")
        val billType: String? = null,
        @SerializedName("phone")
        val phone: String? = null,
    ) : Serializable

    data class MoneyTransfer(
        @SerializedName("source")
        val source: String? = null,
        @SerializedName("destination")
        val destination: String? = null,
        @SerializedName("senderName")
        val senderName: String? = null,
        @SerializedName("receiverName")
        val receiverName: String? = null,
    ) : Serializable


    data class Charity(
        @SerializedName("charityId")
        val charityId: String? = null,
    ) : Serializable {
        /** A new payment to the same charity (the amount is set by the caller). */
        fun createRequest(): TransactionCharity = TransactionCharity(charityId = charityId ?: "")
    }

    /** A flight ticket: the flights of each way and the passengers. */
    data class AirlineTicket(
        @SerializedName("summary")
        val summary: String? = null,
        @SerializedName("travels")
        val travels: Travels? = null,
        /** The passengers as they were booked. */
        @SerializedName("passengers")
        val passengers: ArrayList<ir.mimelin.android.data.model.api.flight.PassengerRequest>? = null,
    ) : Serializable {

        fun getPassengerCountText(): String = "${passengers?.size ?: 0}"

        data class Travels(
            @SerializedName("departure")
            val departure: Travel? = null,
            @SerializedName("return")
            val returnTravel: Travel? = null,
        ) : Serializable

        data class Travel(
            @SerializedName("pnr")
            val pnr: String? = null,
            @SerializedName("passengerTypes")
            val passengerTypes: PassengerTypes? = null,
            @SerializedName("flights")
            val flights: ArrayList<Flight>? = null,
        ) : Serializable

        data class Flight(
            @SerializedName("flightNumber")
            val flightNumber: String? = null,
            @SerializedName("airline")
            val airline: Airline? = null,
            @SerializedName("departure")
            val departure: Place? = null,
            @SerializedName("arrival")
            val arrival: Place? = null,
            @SerializedName("persianDepartureDate")
            val persianDepartureDate: String? = null,
        ) : Serializable

        data class Airline(
            @SerializedName("name")
            val name: String? = null,
            @SerializedName("logoUrl")
            val logoUrl: String? = null,
        ) : Serializable

        /** An airport: its [name] and the city ([region]). */
        data class Place(
            @SerializedName("name")
            val name: String? = null,
            @SerializedName("region")
            val region: String? = null,
        ) : Serializable

        /** How many passengers of each kind travel this way, and in all. */
        data class PassengerTypes(
            @SerializedName("adult")
            val adult: Int? = null,
            @SerializedName("child")
            val child: Int? = null,
            @SerializedName("infant")
            val infant: Int? = null,
            @SerializedName("total")
            val total: Int? = null,
        ) : Serializable

        data class Passenger(
            @SerializedName("personId")
            val personId: String? = null,
            @SerializedName("fullName")
            val fullName: String? = null,
        ) : Serializable
    }

    /**
     * A police inquiry; [type] is one of the [InquiryType] values. Fines come with their total
     * ([amount] or [totalAmount], rial) and, itemized, in [details]; licence inquiries fill
     * [licenses]; a negative-score inquiry fills [licenseNumber], [point] and [allowedToDrive].
     */
    data class Inquiry(
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("plateNumber")
        val plateNumber: String? = null,
        @SerializedName("amount")
        val amount: Int? = null,
        @SerializedName("totalAmount")
        val totalAmount: Int? = null,
        @SerializedName("billId")
        val billId: String? = null,
        @SerializedName("paymentId")
        val paymentId: String? = null,
        @SerializedName("uniqueId")
        val uniqueId: String? = null,
        @SerializedName("complaintCode")
        val complaintCode: String? = null,
        @SerializedName("complaintStatus")
        val complaintStatus: String? = null,
        @SerializedName("licenseNumber")
        val licenseNumber: String? = null,
        @SerializedName("point")
        val point: String? = null,
        @SerializedName("allowedToDrive")
        val allowedToDrive: Boolean? = null,
        @SerializedName("details")
        val details: ArrayList<FineDetail>? = null,
        @SerializedName("licenses")
        val licenses: ArrayList<License>? = null,
    ) : Serializable {

        /** The kind of inquiry [type] names, or null. */
        val inquiryKind: InquiryType? get() = InquiryType.entries.firstOrNull { it.type == type }

        /** One fine. */
        data class FineDetail(
            @SerializedName("city")
            val city: String? = null,
            @SerializedName("location")
            val location: String? = null,
            @SerializedName("type")
            val type: String? = null,
            @SerializedName("serialNumber")
            val serialNumber: String? = null,
            @SerializedName("dateTime")
            val dateTime: String? = null,
            @SerializedName("amount")
            val amount: Int? = null,
            @SerializedName("billId")
            val billId: String? = null,
            @SerializedName("paymentId")
            val paymentId: String? = null,
            @SerializedName("uniqueId")
            val uniqueId: String? = null,
        ) : Serializable

        /** One driving licence of the person. */
        data class License(
            @SerializedName("firstName")
            val firstName: String? = null,
            @SerializedName("lastName")
            val lastName: String? = null,
            @SerializedName("nationalId")
            val nationalId: String? = null,
            @SerializedName("number")
            val number: String? = null,
            @SerializedName("type")
            val type: String? = null,
            @SerializedName("status")
            val status: String? = null,
            @SerializedName("dateTime")
            val dateTime: String? = null,
            @SerializedName("validityPeriodInYears")
            val validityPeriodInYears: String? = null,
        ) : Serializable

        enum class InquiryType(val type: String) {
            NegativeScore("negativeScore"),
            LicenseStatus("licenseStatus"),
            CarFinesInquiryWithDetails("carFinesInquiryWithDetails"),
            CarFinesInquiryWithoutDetails("carFinesInquiryWithoutDetails"),
            MotorFinesInquiryWithDetails("motorFinesInquiryWithDetails"),
            MotorFinesInquiryWithoutDetails("motorFinesInquiryWithoutDetails"),
        }
    }

    /**
     * The transaction list's filter chips: [type] is the filter key sent with GET transaction (a
     * transactionType, or "all") and [title] the chip's text.
     */
    enum class TransactionType(val type: String, @StringRes val title: Int) {
        TransactionAll("all", R.string.all),
        TransactionCharge("topUp", R.string.transaction_type_charge),
        TransactionInternet("mobileInternetPackage", R.string.internet),
        TransactionMoneyTransfer("moneyTransfer", R.string.money_transferring),
        TransactionBill("bill", R.string.transaction_type_bill),
        TransactionTicket("airlineTicket", R.string.transaction_type_ticket),
        TransactionInsurance("insurance", R.string.transaction_type_insurance),
        TransactionCharity("charity", R.string.transaction_type_charity),
        TransactionShop("shop", R.string.transaction_type_shop),
        TransactionWallet("addCredit", R.string.wallet),
        TransactionPoliceInquiry("inquiry", R.string.transaction_type_inquiry),
    }
}
