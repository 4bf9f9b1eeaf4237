/*
 * Pairs the refund records of the departure and return legs, and either leg may be null. It is
 * parceled inside PassengerRequest: each leg is written as a 0/1 presence int followed by that
 * leg's own fields, departure first. createFromParcel reads in the same order, handing each
 * present leg to its own CREATOR.
 */
package ir.mimelin.android.data.model.api.flight

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Refund(@SerializedName("departure") private var departure: Departure?,
                  @SerializedName("return") private var returnn: Return?) : Serializable, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Refund> = object : Parcelable.Creator<Refund> {
            override fun createFromParcel(parcel: Parcel): Refund {
                return Refund(
                    if (parcel.readInt() != 0) Departure.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) Return.CREATOR.createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<Refund?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Each nested leg writes straight into this parcel, so its fields sit between the flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (departure == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            departure!!.writeToParcel(parcel, flags)
        }
        if (returnn == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            returnn!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
