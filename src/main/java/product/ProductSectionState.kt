package product

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.shop.Store
import shop.dto.Category
import ir.mimelin.android.data.model.api.element.Element
import ir.mimelin.android.data.model.api.shop.Product
import java.io.Serializable

/** The sections of a showcase (banners and product rows). */
data class ProductSectionState(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("data")
    val data: ProductSectionContent? = null,
) : BaseModel() {

    data class ProductSectionContent(
        @SerializedName("sections")
        val sections: List<ProductSection>? = null,
    ) : Serializable {

        /** One section: [type] is a [ProductSectionType] name; banners come in [values]. */
        data class ProductSection(
            @SerializedName("type")
            val type: String? = null,
            @SerializedName("header")
            val header: Header? = null,
            @SerializedName("values")
            val values: List<Element>? = null,
            @SerializedName("products")
            val products: List<Product>? = null,
            @SerializedName("query")
            val query: String? = null,
            @SerializedName("hasMore")
            val hasMore: Boolean = false,
            @Transient
            val isLoading: Boolean = false,
            @SerializedName("id")
            val id: String? = null,
            @SerializedName("stores")
            val stores: List<Store>? = null,
            @SerializedName("categories")
            val categories: List<Category>? = null,
            /** Non-zero keeps the section on the showcase even while its lists are empty. */
            @SerializedName("flag")
            val flag: Int = 0,
        ) : Serializable {

            /** The banners of the section. */
            val elements: List<Element> get() = values.orEmpty()

            enum class ProductSectionType { BANNER, PRODUCT, CATEGORY, STORE }

            /** The title row of a section and its colours (colour ints). */
            data class Header(
                @SerializedName("title")
                val title: String? = null,
                @SerializedName("primaryColor")
                val primaryColor: Int? = null,
                @SerializedName("primaryColorDark")
                val primaryColorDark: Int? = null,
            ) : Serializable
        }
    }
}
