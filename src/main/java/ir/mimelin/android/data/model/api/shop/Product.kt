package ir.mimelin.android.data.model.api.shop

import com.google.gson.annotations.SerializedName
import shop.dto.RateAndComment
import java.io.File
import java.io.Serializable

/**
 * A product of the shop. [price] is in rial before the discount ([discount] percent, taken off by
 * the product cards); [basePrice] and [discountedPrice] are in toman, before and after the
 * discount (the product page). The fields after the constructor are local display state and are
 * not read from the server.
 */
data class Product(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("images")
    var images: ArrayList<String> = arrayListOf(),
    @SerializedName("video")
    var video: Video? = null,
    @SerializedName("price")
    var price: Long? = null,
    @SerializedName("basePrice")
    var basePrice: Long = 0,
    @SerializedName("discountedPrice")
    var discountedPrice: Long = 0,
    /** The discount in percent. */
    @SerializedName("discount")
    var discount: Float? = null,
    @SerializedName("discountPercentage")
    var discountPercentage: Int = 0,
    @SerializedName("productType")
    var productType: String? = null,
    @SerializedName("persianCategory")
    var persianCategory: String? = null,
    /** A colour int the product card is tinted with (set from its showcase section). */
    @SerializedName("primaryColor")
    var primaryColor: Int? = null,
    @SerializedName("colors")
    var colors: ArrayList<ProductField> = arrayListOf(),
    @SerializedName("finite")
    var finite: Finite? = null,
    @SerializedName("hasCourierDelivery")
    var hasCourierDelivery: Boolean = false,
    @SerializedName("hasPostalDelivery")
    var hasPostalDelivery: Boolean = false,
    @SerializedName("isShippingFree")
    var isShippingFree: Boolean = false,
    @SerializedName("hasSpecialField")
    var hasSpecialField: Boolean = false,
    @SerializedName("specialFields")
    var specialFields: ArrayList<ProductField>? = null,
    @SerializedName("specifications")
    var specifications: ArrayList<ProductField> = arrayListOf(),
    @SerializedName("variants")
    var variants: ArrayList<Variant>? = null,
    @SerializedName("store")
    var store: Store? = null,
    @SerializedName("relatedStore")
    var relatedStore: ArrayList<Store> = arrayListOf(),
    @SerializedName("relatedCategory")
    var relatedCategory: ArrayList<shop.dto.Category> = arrayListOf(),
    @SerializedName("rateDetails")
    var rateDetails: RateDetails = RateDetails(),
    @SerializedName("rateAndComments")
    var rateAndComments: List<RateAndComment> = emptyList(),
    @SerializedName("alreadyCommented")
    var alreadyCommented: Boolean = false,
    @SerializedName("isEligibleToComment")
    var isEligibleToComment: Boolean = false,
    @SerializedName("canBeAddedFromShowcase")
    var canBeAddedFromShowcase: Boolean = false,
    @SerializedName("userProfit")
    var userProfit: Float? = null,
    @SerializedName("parentProfit")
    var parentProfit: Float? = null,
    @SerializedName("warehouseId")
    var warehouseId: String? = null,
    @SerializedName("isFavorite")
    var isFavorite: Boolean = false,
    /** A placeholder shown while the list loads. */
    @Transient
    var isLoading: Boolean = false,
    /** Bumped to make a state holder emit the same product again. */
    @Transient
    var countToResendCurrentState: Int = 0,
) : Serializable {

    /** The colours the buyer picked. */
    @Transient
    var userSelectedColors: List<ProductField> = emptyList()

    @Transient
    var primaryDarkColor: Int? = null

    @Transient
    @JvmField
    var selectedCount: Int = 0

    @Transient
    @JvmField
    var isLoadingCount: Boolean = false

    /** The text shared for this item: its title and its link under [baseUrl], then [hashtags]. */
    fun getShareText(baseUrl: String, hashtags: String): String? =
        "${title.orEmpty()}\n${baseUrl.trim().trimEnd('/')}/product/$id\n$hashtags".trim()

    fun hasSpecialField(): Boolean = hasSpecialField

    fun setSelectedCount(count: Int) {
        selectedCount = count
    }

    fun setLoadingCount(loading: Boolean) {
        isLoadingCount = loading
    }

    /** Stock of a limited product. */
    data class Finite(
        @SerializedName("maxCount")
        val maxCount: Int = 0,
        @SerializedName("remaining")
        val remaining: Int = 0,
    ) : Serializable {
        /** The stock left ([remaining]); 0 is out of stock. */
        val inventory: Int? get() = remaining
    }

    /** A field the buyer fills in, or a specification row; [result] is the buyer's answer. */
    data class ProductField(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("order")
        var order: Int = 0,
        @SerializedName("value")
        var value: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("colorCode")
        var colorCode: String? = null,
        /** The buyer's answer: the typed text as values[0], or the chosen option texts. */
        @SerializedName("values")
        var values: ArrayList<String> = arrayListOf(),
        @SerializedName("selectedValues")
        var selectedValues: ArrayList<String> = arrayListOf(),
        @SerializedName("singleSelection")
        var singleSelection: Boolean = false,
        @SerializedName("noFile")
        var noFile: Boolean = false,
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("hint")
        var hint: String? = null,
        @SerializedName("maxLength")
        var maxLength: Int = 0,
        @SerializedName("required")
        var required: Boolean = false,
        @SerializedName("height")
        var height: Float? = null,
        @SerializedName("options")
        var options: ArrayList<ProductOption> = arrayListOf(),
        /** The URLs of the files the buyer uploaded for this field. */
        @SerializedName("urls")
        var urls: ArrayList<String> = arrayListOf(),
        @Transient
        var errorMessage: String? = null,
        @Transient
        var iconRes: Int? = null,
        @Transient
        var isError: Boolean = false,
        @Transient
        var isFocused: Boolean = false,
        @Transient
        var isTitleShown: Boolean = false,
        /** The file picked for an upload field, until it is sent. */
        @Transient
        var selectedFile: File? = null,
        /** The files of this field waiting to be uploaded; the field shows as pending meanwhile. */
        @Transient
        var files: ArrayList<File> = arrayListOf(),
        /** The picked file's name, shown on the field. */
        @Transient
        var alertText: String? = null,
    ) : Serializable {
        /** The buyer's answers as the form checks them: the ones its rows write ([values]). */
        val result: ArrayList<String> get() = values

        /** The icon a file field shows (its state: picked, uploading, uploaded): [iconRes]. */
        var fileRes: Int
            get() = iconRes ?: 0
            set(value) {
                iconRes = value
            }

        /** The error flag ([isError]) under the name the special-fields form sets. */
        var error: Boolean
            get() = isError
            @JvmName("setErrorFlag") set(value) {
                isError = value
            }

        /** The error flag under the name the required-field list sets. */
        var showError: Boolean
            get() = isError
            set(value) {
                isError = value
            }
    }

    /** One choice of a field (for example a colour). */
    data class ProductOption(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("key")
        var key: String? = null,
        @SerializedName("text")
        var text: String? = null,
        @SerializedName("value")
        var value: String? = null,
        @SerializedName("isSelected")
        var isSelected: Boolean = false,
    ) : Serializable

    data class RateDetails(
        @SerializedName("rating")
        val rating: Float = 0f,
        /** How many reviews the rating is based on. */
        @SerializedName("rate")
        val rate: Int = 0,
    ) : Serializable

    /** A variant the buyer chose (for example size or colour). */
    data class Variant(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("value")
        var value: String? = null,
    ) : Serializable

    data class Video(
        @SerializedName("url")
        val url: String = "",
        @SerializedName("thumbnail")
        val thumbnail: String? = null,
    ) : Serializable
}
