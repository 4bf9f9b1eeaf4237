/*
 * Holds one of the user's delivery addresses as Gson reads and writes it, with the province and
 * city as NameInfo values. NameInfo also implements FieldState, so a province or city can be
 * listed wherever that interface is expected. Its title is the Persian name and its item id is the
 * English name.
 */
package ir.mimelin.android.data.model.api.shop.address

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import model.FieldState

/** A delivery address of the user. */
data class Address(
    @SerializedName("addressId")
    var addressId: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("postalCode")
    var postalCode: String? = null,
    @SerializedName("province")
    var province: NameInfo? = null,
    @SerializedName("city")
    var city: NameInfo? = null,
) : Serializable {

    /** A place with its Persian ([name]) and English ([nameEn]) names. */
    data class NameInfo(
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("nameEn")
        var nameEn: String? = null,
    ) : FieldState, Serializable {
        /** The Persian name ([name]). */
        val nameFa: String? get() = name

        override val title: String get() = name ?: ""
        /**
         * A missing English name gives an empty id, so any two such places report the same id.
         */
        override val itemId: String get() = nameEn ?: ""
        override val logoUrl: String get() = ""
    }
}
