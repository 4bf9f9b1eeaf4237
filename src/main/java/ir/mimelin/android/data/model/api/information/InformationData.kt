/*
 * Bundles five optional lists of an information response (numbers, cars, bills, addresses,
 * passengers) as Gson-mapped fields and makes them Parcelable. writeToParcel emits the lists in a
 * fixed order, and ParcelCreator.createFromParcel reads them back in that same order. Adding,
 * removing or reordering a list on one side without the other misaligns every read after it. Each
 * item goes through Java serialization, so every element type must be Serializable.
 */
package ir.mimelin.android.data.model.api.information

import android.os.Parcel
import android.os.Parcelable
import app.model.booking.InformationListResponse
import com.google.gson.annotations.SerializedName
import model.BaseModel

data class InformationData(@SerializedName("number")
				      val numbers: List<InformationListResponse.NumberItem>? = null,
					  @SerializedName("car")
					  val cars: List<CarItem>? = null,
					  @SerializedName("bill")
					  val bills: List<InformationListResponse.BillItem>? = null,
					  @SerializedName("address")
					  val addresses: List<InformationListResponse.AddressItem>? = null,
					  @SerializedName("passenger")
					  val passengers: List<InformationListResponse.PassengerItem>? = null) : BaseModel(), Parcelable
{
	// Returns 0, so no special contents such as file descriptors are flagged.
	override fun describeContents(): Int
	{
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		// The 1/0 flag keeps null apart from an empty list: null writes only 0, an empty list
		// writes 1 then size 0, and a two-item list writes 1, then 2, then two serialized objects.
		if (numbers == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(numbers.size)
			for (serializable in numbers) {
				parcel.writeSerializable(serializable)
			}
		}
		if (cars == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(cars.size)
			for (serializable in cars) {
				parcel.writeSerializable(serializable)
			}
		}
		if (bills == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(bills.size)
			for (serializable in bills) {
				parcel.writeSerializable(serializable)
			}
		}
		if (addresses == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(addresses.size)
			for (serializable in addresses) {
				parcel.writeSerializable(serializable)
			}
		}
		if (passengers == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(passengers.size)
			for (serializable in passengers) {
				parcel.writeSerializable(serializable)
			}
		}
	}

	// Reads must mirror writeToParcel exactly, because a shifted order makes a size be read as a
	// flag or an item be read as the wrong type.
	class ParcelCreator : Parcelable.Creator<InformationData?>
	{
		override fun createFromParcel(parcel: Parcel): InformationData
		{
			// Each list: presence flag, then size, then the serialized items
			return InformationData(
					if (parcel.readInt() == 0) null else ArrayList<InformationListResponse.NumberItem>().also { e ->
						repeat(parcel.readInt()) {
							// The cast throws ClassCastException if the stream holds another type
							// at this position, for example after a misaligned read.
							e.add(parcel.readSerializable() as InformationListResponse.NumberItem)
						}
					},
					if (parcel.readInt() == 0) null else ArrayList<CarItem>().also { e ->
						repeat(parcel.readInt()) {
							e.add(parcel.readSerializable() as CarItem)
						}
					},
					if (parcel.readInt() == 0) null else ArrayList<InformationListResponse.BillItem>().also { e ->
						repeat(parcel.readInt()) {
							e.add(parcel.readSerializable() as InformationListResponse.BillItem)
						}
					},
					if (parcel.readInt() == 0) null else ArrayList<InformationListResponse.AddressItem>().also { e ->
						repeat(parcel.readInt()) {
							e.add(parcel.readSerializable() as InformationListResponse.AddressItem)
						}
					},
					if (parcel.readInt() == 0) null else ArrayList<InformationListResponse.PassengerItem>().also { e ->
						repeat(parcel.readInt()) {
							e.add(parcel.readSerializable() as InformationListResponse.PassengerItem)
						}
					})
		}

		override fun newArray(size: Int): Array<InformationData?>
		{
			return arrayOfNulls(size)
		}
	}

	companion object
	{
		// @JvmField exposes CREATOR as a plain static field, the form Android looks up when
		// rebuilding a Parcelable.
		@JvmField
		val CREATOR: Parcelable.Creator<InformationData?> = ParcelCreator()
	}
}
