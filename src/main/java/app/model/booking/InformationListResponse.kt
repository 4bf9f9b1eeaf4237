/*
 * Describes a Gson-mapped response envelope and the nested record types for passengers, phone
 * numbers, bills, addresses and cars. Each *Item wrapper pairs one payload with an id and a type
 * string and exposes that payload through a `data` getter. The string-backed enums hold the wire
 * values for item, bill and document kinds. The companion object turns bill-type and operator
 * strings into drawable and string resources for display. Every constructor parameter defaults to
 * null, so a JSON key that is absent leaves its field null.
 */
package app.model.booking

import androidx.compose.runtime.internal.StabilityInferred
import app.inquiry.BillCategory
import app.inquiry.MobileOperator
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.information.InformationData
import ir.mimelin.android.data.model.api.shop.address.Address
import model.BaseModel

/**
 * The top-level envelope. The success flag, the info text and the payload are each nullable, so
 * callers must null-check all three before reading any of them.
 */
@StabilityInferred(parameters = 0)
data class InformationListResponse(
    @SerializedName("data")
    val data: InformationData? = null,

    @SerializedName("success")
    val success: Boolean? = null,

    @SerializedName("info")
    val info: String? = null
) : BaseModel() {
    /**
     * The type field is a free string. The code here never checks it against ItemType, so a
     * mismatched or missing value is passed through as it is.
     */
    @StabilityInferred(parameters = 0)
    data class PassengerItem(
        @SerializedName("passenger")
        val passenger: Passenger? = null,

        @SerializedName("id")
        val id: String? = null,

        @SerializedName("type")
        val type: String? = null
    ) : BaseModel() {
        /** The item's payload under the name the list rows read it by. */
        val data: Passenger? get() = passenger
    }

    @StabilityInferred(parameters = 0)
    data class Number(
        @SerializedName("phone")
        val phone: String? = null,

        @SerializedName("provider")
        val provider: String? = null,

        @SerializedName("title")
        val title: String? = null
    ) : BaseModel()

    @StabilityInferred(parameters = 0)
    data class Bill(
        @SerializedName("phoneNumber")
        val phoneNumber: String? = null,

        @SerializedName("provider")
        val provider: String? = null,

        @SerializedName("type")
        val type: String? = null,

        @SerializedName("title")
        val title: String? = null,

        @SerializedName("billId")
        val billId: String? = null,

        @SerializedName("subscriptionCode")
        val subscriptionCode: String? = null
    ) : BaseModel()

    @StabilityInferred(parameters = 0)
    data class Passenger(
        @SerializedName("firstNameEn")
        var firstNameEn: String? = null,
        @SerializedName("lastNameEn")
        var lastNameEn: String? = null,
        @SerializedName("firstNameFa")
        var firstNameFa: String? = null,
        @SerializedName("lastNameFa")
        var lastNameFa: String? = null,
        @SerializedName("gender")
        val gender: String? = null,
        @SerializedName("nationalId")
        var nationalId: String? = null,
        @SerializedName("birthday")
        var birthday: String? = null,
        var id: String? = null
    ) : BaseModel()

    /**
     * The car and motorcycle plates share the CarPlateNumber shape, and either one may be null
     * when the response omits it.
     */
    @StabilityInferred(parameters = 0)
    data class Car(
        @SerializedName("carCardNumber")
        val carCardNumber: String? = null,

        @SerializedName("vinNumber")
        val vinNumber: String? = null,

        @SerializedName("type")
        val type: String? = null,

        @SerializedName("licenseNumber")
        val licenseNumber: String? = null,

        @SerializedName("carPlateNumber")
        val carPlateNumber: CarPlateNumber? = null,

        @SerializedName("motorPlateNumber")
        val motorPlateNumber: CarPlateNumber? = null
    ) : BaseModel()

    /**
     * The constant names do not always match the wire strings. For example, DRIVINGLICENCE
     * serializes as "drivingLicense", so always compare against type rather than name.
     */
    enum class DocumentType(val type: String) {
        VEHICLE("vehicle"),
        TICKET("ticket"),
        DRIVINGLICENCE("drivingLicense"),
        CARPLATENUMBER("carPlateNumber"),
        MOTORPLATENUMBER("motorPlateNumber")
    }

    /**
     * All four plate segments are kept as strings, with no validation or formatting applied.
     */
    @StabilityInferred(parameters = 0)
    data class CarPlateNumber(
        @SerializedName("left")
        val left: String? = null,

        @SerializedName("mid")
        val mid: String? = null,

        @SerializedName("right")
        val right: String? = null,

        @SerializedName("alphabet")
        val alphabet: String? = null
    ) : BaseModel()

    @StabilityInferred(parameters = 0)
    data class BillItem(
        @SerializedName("bill")
        val bill: Bill? = null,

        @SerializedName("id")
        val id: String? = null,

        @SerializedName("type")
        val type: String? = null,

        @SerializedName("title")
        val title: String? = null
    ) : BaseModel() {
        /** The item's payload under the name the list rows read it by. */
        val data: Bill? get() = bill
    }

    @StabilityInferred(parameters = 0)
    data class NumberItem(
        @SerializedName("number")
        val number: Number? = null,

        @SerializedName("id")
        val id: String? = null,

        @SerializedName("type")
        val type: String? = null
    ) : BaseModel() {
        /** The item's payload under the name the list rows read it by. */
        val data: Number? get() = number
    }

    @StabilityInferred(parameters = 0)
    data class AddressItem(
        @SerializedName("address")
        val address: Address? = null,

        @SerializedName("id")
        val id: String? = null,

        @SerializedName("type")
        val type: String? = null
    ) : BaseModel() {
        /** The item's payload under the name the list rows read it by. */
        val data: Address? get() = address
    }

    /**
     * The wire values for item kinds are compared by their type string. Comparison is
     * case-sensitive, so "Bill" does not match BILL.
     */
    enum class ItemType(val type: String) {
        NUMBER("number"),
        BILL("bill"),
        ADDRESS("address"),
        PASSENGER("passenger"),
        CAR("car"),
        CARD("card")
    }

    /**
     * Gas appears twice, as a bill-id value and a subscription-code value. The companion lookups
     * treat both the same.
     */
    enum class BillType(val type: String) {
        WATER("water"),
        ELECTRICITY("electricity"),
        GASBILLID("gasBillId"),
        GASSUBSCRIPTIONCODE("gasSubscriptionCode"),
        MOBILE("mobile"),
        LANDLINE("landline")
    }

    companion object {
        /**
         * Looks up the icon by exact, case-sensitive string comparison. An unmatched string
         * returns 0, which is not a valid Android resource ID, so callers must check the result
         * before drawing it. For example, "water" gives ic_water, while "internet" gives 0.
         */
        fun getBillIconRes(billType: String) = when (billType) {
            BillType.WATER.type -> R.drawable.ic_water
            BillType.ELECTRICITY.type -> R.drawable.ic_electricity
            // Three gas spellings share one branch: both BillType gas values and
            // BillCategory.GAS.value. A bill tagged by any of these gets the same gas icon.
            BillType.GASBILLID.type,
                BillType.GASSUBSCRIPTIONCODE.type,
                BillCategory.GAS.value -> R.drawable.ic_gas
            BillType.MOBILE.type -> R.drawable.ic_mobile
            BillType.LANDLINE.type -> R.drawable.ic_home
            else -> 0
        }

        /**
         * Follows the same matching as getBillIconRes, but falls back to the generic bill title
         * instead of 0. This means every input, including an empty string, yields a usable string
         * resource.
         */
        fun getBillTextRes(billType: String) = when (billType) {
            BillType.WATER.type -> R.string.title_water_bill
            BillType.ELECTRICITY.type -> R.string.title_electricity_bill
            BillType.GASBILLID.type,
                BillType.GASSUBSCRIPTIONCODE.type,
                BillCategory.GAS.value -> R.string.title_gas_bill
            BillType.MOBILE.type -> R.string.title_mobile_bill
            BillType.LANDLINE.type -> R.string.title_landline_bill
            else -> R.string.title_bill
        }

        /**
         * Matches the operator string against MobileOperator values. Any unknown or empty operator
         * gets the generic mobile icon instead of failing. For example, "xyz" gives ic_mobile.
         */
        fun getOperatorIconRes(operator: String) = when (operator) {
            MobileOperator.IRANCELL.value -> R.drawable.ic_sim_iracell
            MobileOperator.MCI.value -> R.drawable.ic_sim_mci
            MobileOperator.RIGHTEL.value -> R.drawable.ic_sim_rightel
            MobileOperator.SHATEL.value -> R.drawable.ic_sim_shatel

            else -> R.drawable.ic_mobile
        }
    }
}
