/*
 * Describes an airport as Gson reads it from the API, and lets it be passed as either a
 * Serializable or a Parcelable. The parcel holds exactly four strings in declaration order.
 * writeToParcel writes them and CREATOR reads them back positionally.
 */
package ir.mimelin.android.data.model.api.flight

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Airport(
        @SerializedName("name")
        val name: String = "",
        @SerializedName("terminal")
        private val terminal: String = "",
        @SerializedName("iataCode")
        val iataCode: String = "",
        @SerializedName("region")
        val region: String = ""
) : Serializable, Parcelable {

    /**
     * Terminal is private but is still written, so a parcel round trip keeps it. This sequence
     * must match createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(terminal)
        parcel.writeString(iataCode)
        parcel.writeString(region)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Airport> {
        override fun createFromParcel(parcel: Parcel): Airport {
            return Airport(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Airport?> {
            return arrayOfNulls(size)
        }

    }


}
