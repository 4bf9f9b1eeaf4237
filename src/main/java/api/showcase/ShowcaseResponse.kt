package api.showcase

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import product.ProductSectionState

/** The shop showcase: its pages of sections. */
data class ShowcaseResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {

    data class Data(
        @SerializedName("pages")
        val pages: List<Page>? = null,
    ) : Serializable {

        /** One tab of the showcase and its sections. */
        data class Page(
            @SerializedName("title")
            val title: String? = null,
            @SerializedName("sections")
            val sections: List<ProductSectionState.ProductSectionContent.ProductSection>? = null,
        ) : Serializable
    }
}
