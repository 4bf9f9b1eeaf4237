/*
 * Holds one displayable element parsed by Gson from the serialized names below, and carries it
 * between Android components as a Parcelable. writeToParcel flattens every constructor property in
 * declaration order, and CREATOR rebuilds an Element by reading the same sequence back
 * positionally. Gson skips the two @Transient flags by default, but they still travel through the
 * parcel, so UI state such as selection survives parceling.
 */
package ir.mimelin.android.data.model.api.element

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.shop.Product
import jc.BaseModel
import oc.ElementData

data class Element(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("buttonText")
        val buttonText: String = "",
        @SerializedName("picture")
        val picture: ElementData.Picture? = null,
        @SerializedName("priority")
        private val priority: Number? = null,
        @SerializedName("action")
        val action: ElementData.Action? = null,
        @SerializedName("markupKey")
        val markupKey: String = "",
        @SerializedName("isLoading")
        val isLoading: Boolean = false,
        @SerializedName("video")
        val video: Product.Video? = null,

        @Transient
        var isVideoPreview: Boolean = false,
        @Transient
        var isItemSelected: Boolean = false
) : BaseModel(), Parcelable {

    /**
     * A slide of a product's gallery: [media]'s URL is its picture, and with [isVideo] it is the
     * product's video [mediaModel].
     */
    constructor(media: media.Media, mediaModel: Product.Video? = null, isVideo: Boolean = false) : this(
        picture = ElementData.Picture(media.url),
        video = mediaModel,
        isVideoPreview = isVideo,
    )

    /**
     * The order of these writes is the parcel's format. createFromParcel reads the fields in this
     * exact sequence, so adding or moving a property means changing both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(buttonText)
        // Nested objects and the Number priority go through Java serialization, which accepts
        // null, so a missing value comes back as null.
        parcel.writeSerializable(picture)
        parcel.writeSerializable(priority)
        parcel.writeSerializable(action)
        parcel.writeString(markupKey)
        // Booleans are stored as 1 or 0 and are read back with != 0.
        parcel.writeInt(if (isLoading) 1 else 0)
        parcel.writeSerializable(video)
        parcel.writeInt(if (isVideoPreview) 1 else 0)
        parcel.writeInt(if (isItemSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Element> {
        override fun createFromParcel(parcel: Parcel): Element {
            // Arguments are positional and follow constructor order, so each read must line up
            // with the matching write in writeToParcel.
            return Element(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readSerializable() as ElementData.Picture?,
                    parcel.readSerializable() as Number?,
                    parcel.readSerializable() as ElementData.Action?,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readSerializable() as Product.Video?,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Element?> {
            return arrayOfNulls(size)
        }
    }
}
