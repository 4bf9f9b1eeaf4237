/*
 * Holds one passenger's booking details, mapped to JSON by Gson through the serialized names and
 * passed between Android components as a Parcelable. The name getters prefer the English name and
 * fall back to the Persian one. validate checks only the fields that a PassengerDataInput marks as
 * required. writeToParcel writes the eleven strings in constructor order, then a presence int and
 * the nested Refund, and createFromParcel must read them back in exactly that order.
 */
package ir.mimelin.android.data.model.api.flight

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import app.flight.model.FlightReserveResponse as PassengerForm

/**
 * title is the only non-nullable string, which is why createFromParcel asserts it with !!; refund
 * is private and has no getter here, so it only travels through Gson and the parcel.
 */
data class PassengerRequest(
    @SerializedName("firstName") var firstName: String? = "",
    @SerializedName("lastName") var lastName: String? = "",
    @SerializedName("firstNameFa") var firstNameFa: String? = "",
    @SerializedName("lastNameFa") var lastNameFa: String? = "",
    @SerializedName("passengerType") var passengerType: String? = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("dateOfBirth") var dateOfBirth: String? = "",
    @SerializedName("nationalId") var nationalId: String? = "",
    @SerializedName("passportNumber") var passportNumber: String? = "",
    @SerializedName("passportExpirationDate") var passportExpirationDate: String? = "",
    @SerializedName("nationality") var nationality: String? = "",
    @SerializedName("refund") private var refund: Refund? = null
) : Serializable, Parcelable {

    /**
     * Joins the two fallback names with one space, so a blank firstName with firstNameFa "Sam" and
     * lastName "Lee" gives "Sam Lee", and two blank names give " ".
     */
    fun getFullName(): String {
        return "${getFirstNameOrFa()} ${getLastNameOrFa()}"
    }

    /** [getTitledFullName] as a property. */
    @get:JvmName("titledFullNameValue")
    val titledFullName: String
        get() = getTitledFullName()

    /** [getFullName] as a property, as the passenger rows read it. */
    @get:JvmName("fullNameValue")
    val fullName: String
        get() = getFullName()

    /**
     * With title "Mr" this gives "Mr. Sam Lee"; an empty title still keeps the leading ". ".
     */
    fun getTitledFullName(): String {
        return "$title. ${getFullName()}"
    }

    // Falls back to the Persian first name when the English one is blank.
    fun getFirstNameOrFa(): String {
        // Whitespace-only counts as blank, and when both names are blank the result is "" rather
        // than null.
        return firstName?.takeIf { it.isNotBlank() } ?: firstNameFa?.takeIf { it.isNotBlank() } ?: ""
    }

    // Falls back to the Persian last name when the English one is blank.
    fun getLastNameOrFa(): String {
        return lastName?.takeIf { it.isNotBlank() } ?: lastNameFa?.takeIf { it.isNotBlank() } ?: ""
    }

    /**
     * Unlike getFirstNameOrFa, there is no Persian fallback; a null or blank name becomes "".
     */
    fun getFirstNameOrEmpty(): String {
        return firstName?.takeIf { it.isNotBlank() } ?: ""
    }

    fun getLastNameOrEmpty(): String {
        return lastName?.takeIf { it.isNotBlank() } ?: ""
    }

    /**
     * Returns false at the first required field that is missing, and skips every check whose flag
     * is off, so an input with all flags false always passes.
     */
    fun validate(mDataInput: PassengerForm.PassengerDataInput): Boolean {
        if (mDataInput.persianName) {
            if (firstNameFa.isNullOrBlank()) return false
            if (lastNameFa.isNullOrBlank()) return false
        }
        if (mDataInput.englishName) {
            if (firstName.isNullOrBlank()) return false
            if (lastName.isNullOrBlank()) return false
        }
        if (mDataInput.dateOfBirth) {
            if (dateOfBirth.isNullOrBlank()) return false
        }
        if (mDataInput.nationalId) {
            if (nationalId.isNullOrBlank()) return false
            // Only the minimum length is checked: a 9-character ID fails, while longer IDs or IDs
            // with non-digits pass.
            if ((nationalId?.length ?: 0) < 10) return false
        }
        if (mDataInput.passportNumber) {
            if (passportNumber.isNullOrBlank()) return false
        }
        if (mDataInput.passportExpirationDate) {
            if (passportExpirationDate.isNullOrBlank()) return false
        }
        return true
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PassengerRequest> = object : Parcelable.Creator<PassengerRequest> {
            override fun createFromParcel(parcel: Parcel): PassengerRequest {
                // Arguments follow writeToParcel's order, and the trailing int decides whether a
                // Refund is read from the same parcel.
                return PassengerRequest(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) Refund.CREATOR.createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<PassengerRequest?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The write order here is the contract that createFromParcel depends on, so a field added or
     * moved in one place must change in the other too.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(firstNameFa)
        parcel.writeString(lastNameFa)
        parcel.writeString(passengerType)
        parcel.writeString(title)
        parcel.writeString(dateOfBirth)
        parcel.writeString(nationalId)
        parcel.writeString(passportNumber)
        parcel.writeString(passportExpirationDate)
        parcel.writeString(nationality)
        // A 0 or 1 flag comes before the refund, so the reader knows whether a nested Refund
        // follows.
        if (refund == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            refund!!.writeToParcel(parcel, flags)
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
