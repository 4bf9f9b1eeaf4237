/*
 * Holds the refund state of one leg: a refunded flag plus number, payment type, state, Persian
 * state text, modification time and unique key, all private with non-null defaults. Parceling
 * writes the flag as an int and then the six strings in constructor order. createFromParcel reads
 * them back in the same order and asserts each string non-null, which is consistent with
 * writeToParcel only ever writing non-null properties.
 */
package ir.mimelin.android.data.model.api.flight

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * No accessors are declared here, so these values are only reachable through Gson, parceling and
 * the data class's generated members.
 */
data class Return(
    @SerializedName("isRefunded") private var isRefunded: Boolean = false,
    @SerializedName("refundNumber") private var refundNumber: String = "",
    @SerializedName("refundPaymentType") private var refundPaymentType: String = "",
    @SerializedName("refundState") private var refundState: String = "",
    @SerializedName("persianState") private var persianState: String = "",
    @SerializedName("modifyDate") private var modifyDate: String = "",
    @SerializedName("refundUniqueKey") private var refundUniqueKey: String = ""
) : Serializable, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Return> = object : Parcelable.Creator<Return> {
            // The first int is decoded as true for any nonzero value; the next six reads must line
            // up with the six writeString calls below.
            override fun createFromParcel(parcel: Parcel): Return {
                return Return(
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Return?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written as 1 or 0, which the reader turns back into a Boolean by comparing with zero.
        parcel.writeInt(if (isRefunded) 1 else 0)
        parcel.writeString(refundNumber)
        parcel.writeString(refundPaymentType)
        parcel.writeString(refundState)
        parcel.writeString(persianState)
        parcel.writeString(modifyDate)
        parcel.writeString(refundUniqueKey)
    }
}
