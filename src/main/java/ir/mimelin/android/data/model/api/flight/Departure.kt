/*
 * Carries the refund details of a flight departure as parsed by Gson, and can be passed as a
 * Serializable or a Parcelable. Every property is private, so outside code reaches them only
 * through the generated equals, hashCode, toString and copy, and through the parcel. The parcel
 * layout is one int for the refund flag followed by six strings, all in declaration order.
 */
package ir.mimelin.android.data.model.api.flight

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Departure(
        @SerializedName("isRefunded")
        private val isRefunded: Boolean = false,
        @SerializedName("refundNumber")
        private val refundNumber: String = "",
        @SerializedName("refundPaymentType")
        private val refundPaymentType: String = "",
        @SerializedName("refundState")
        private val refundState: String = "",
        @SerializedName("persianState")
        private val persianState: String = "",
        @SerializedName("modifyDate")
        private val modifyDate: String = "",
        @SerializedName("refundUniqueKey")
        private val refundUniqueKey: String = ""
) : Serializable, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is written as 1 or 0 because createFromParcel decodes it with readInt() != 0.
        parcel.writeInt(if (isRefunded) 1 else 0)
        parcel.writeString(refundNumber)
        parcel.writeString(refundPaymentType)
        parcel.writeString(refundState)
        parcel.writeString(persianState)
        parcel.writeString(modifyDate)
        parcel.writeString(refundUniqueKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Departure> {
        override fun createFromParcel(parcel: Parcel): Departure {
            // Reads in the same order that writeToParcel used, so the six strings map onto the
            // constructor's parameters by position.
            return Departure(
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Departure?> {
            return arrayOfNulls(size)
        }

    }
}
