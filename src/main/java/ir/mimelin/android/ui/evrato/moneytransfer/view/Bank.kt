/*
 * Holds one bank entry as an observable, parcelable data class with an id, title, cover image,
 * display flags and an English name. After a round trip through a Parcel, isBankInListOrNot,
 * isSoon, isForMPL and bankNameEn come back with their defaults of false, false, true and "".
 */
package ir.mimelin.android.ui.evrato.moneytransfer.view

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.BaseObservable

@Keep
@StabilityInferred(parameters = 0)
data class Bank(
    var id: Int = 0,
    var title: String = "",
    var imageCover: String? = null,
    var isBankInListOrNot: Boolean = false,
    var isSoon: Boolean = false,
    var isForMPL: Boolean = true,
    var bankNameEn: String = "",

) : BaseObservable(), Parcelable {

    /**
     * Builds an entry from its logo and list flags; isForMPL stays true and bankNameEn stays ""
     * because this constructor does not set them.
     */
    constructor(bankName: String, id: Int, logo: String, isBankInListOrNot: Boolean, isSoon: Boolean) : this() {
        this.title = bankName
        this.id = id
        this.imageCover = logo
        this.isBankInListOrNot = isBankInListOrNot
        this.isSoon = isSoon
    }

    // Only id, title and imageCover are parceled
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        title = parcel.readString().toString()
        imageCover = parcel.readString()
    }

    /**
     * Writes fields in the same order that the Parcel constructor reads them (int, string,
     * string), so a change in one must be matched in the other.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(imageCover)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Bank> {
        override fun createFromParcel(parcel: Parcel): Bank = Bank(parcel)

        /**
         * Returns an array of nulls of the requested size, which the framework fills when it
         * unparcels a list of banks.
         */
        override fun newArray(size: Int): Array<Bank?> = arrayOfNulls(size)
    }
}
