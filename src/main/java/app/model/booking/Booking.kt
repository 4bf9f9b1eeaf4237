/*
 * Holds a booking as Gson maps it: a required type string plus optional phone number, car, bill,
 * passenger and address payloads, each under the JSON key its annotation names. The nested payload
 * classes extend BaseModel and print all their fields in their own toString. A second constructor
 * fills only type, id and car, for the saved-car form.
 */
package app.model.booking

import base.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.shop.address.Address

/**
 * Only type must be given and every other payload defaults to null. The secondary constructor
 * passes sourceId as id and sets number to null, so Booking(t, null, car) yields a booking with
 * only type and car set.
 */
class Booking(
    @SerializedName("type")
    val type: String,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("number")
    var number: PhoneNumberInfo? = null,
    @SerializedName("car")
    var car: Car? = null,
    @SerializedName("bill")
    var bill: Bill? = null,
    @SerializedName("passenger")
    var passenger: Passenger? = null,
    @SerializedName("address")
    var address: Address? = null
) {

    /** The my-cars form: a saved item of [productType], [sourceId] when it edits an existing one. */
    constructor(productType: String, sourceId: String?, car: Car?) : this(productType, sourceId, car = car, number = null)


    /**
     * All six fields are nullable and default to null.
     */
    data class Bill(
        @SerializedName("phone")
        var phoneNumber: String? = null,
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("billId")
        var billId: String? = null,
        @SerializedName("provider")
        var provider: String? = null,
        @SerializedName("subscriptionCode")
        var subscriptionCode: String? = null
    ) : BaseModel() {
        // Names fields by their Kotlin names, not their JSON keys, e.g. phoneNumber rather than
        // phone.
        override fun toString(): String {
            return "Bill(phoneNumber=$phoneNumber, type=$type, title=$title, billId=$billId, provider=$provider, subscriptionCode=$subscriptionCode)"
        }
    }

    /**
     * The secondary constructor maps carPlateNumberType to type and carModel to title and passes
     * both plates through, leaving carCardNumber, vinNumber and licenseNumber null.
     */
    data class Car(
        @SerializedName("carCardNumber")
        var carCardNumber: String? = null,
        @SerializedName("vinNumber")
        var vinNumber: String? = null,
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("licenseNumber")
        var licenseNumber: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("carPlateNumber")
        var carPlateNumber: InformationListResponse.CarPlateNumber? = null,
        @SerializedName("motorPlateNumber")
        var motorPlateNumber: InformationListResponse.CarPlateNumber? = null
    ) : BaseModel() {

        /** A saved plate: [carPlateNumberType] is the kind of plate, [carModel] the car's name. */
        constructor(
            carPlateNumberType: String?,
            carModel: String?,
            carPlateNumber: InformationListResponse.CarPlateNumber? = null,
            motorPlateNumber: InformationListResponse.CarPlateNumber? = null,
        ) : this(type = carPlateNumberType, title = carModel, carPlateNumber = carPlateNumber, motorPlateNumber = motorPlateNumber)

        override fun toString(): String {
            return "Car(carCardNumber=$carCardNumber, vinNumber=$vinNumber, type=$type, licenseNumber=$licenseNumber, title=$title, carPlateNumber=$carPlateNumber, motorPlateNumber=$motorPlateNumber)"
        }
    }

    /**
     * Unlike the other payloads its fields are val, so a parsed value can't be changed in place.
     */
    data class PhoneNumberInfo(
        @SerializedName("phone")
        val phone: String? = null,
        @SerializedName("provider")
        val provider: String? = null,
        @SerializedName("title")
        val title: String? = null
    ) : BaseModel() {
        /**
         * Prints under the name Number rather than PhoneNumberInfo.
         */
        override fun toString(): String {
            return "Number(phone=$phone, provider=$provider, title=$title)"
        }
    }

    /**
     * Names come in two pairs with En and Fa suffixes; gender, nationalId and birthday are plain
     * strings that nothing here checks.
     */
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
        var gender: String? = null,
        @SerializedName("nationalId")
        var nationalId: String? = null,
        @SerializedName("birthday")
        var birthday: String? = null
    ) : BaseModel() {
        override fun toString(): String {
            return "Passenger(firstNameEn=$firstNameEn, lastNameEn=$lastNameEn, firstNameFa=$firstNameFa, lastNameFa=$lastNameFa, gender=$gender, nationalId=$nationalId, birthday=$birthday)"
        }
    }
}
