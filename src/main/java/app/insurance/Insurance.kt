package app.insurance

import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.body.initialize.ImageField
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.Company
import java.io.Serializable

/**
 * The insurance part of a transaction: what was bought (kind), its shown title and how the policy
 * is delivered ("required", "optional" or "no_delivery").
 */
data class Insurance(
    @SerializedName("title") val title: String? = null,
    @SerializedName("deliveryType") val deliveryType: String? = null,
    @SerializedName("kind") val kind: InsuranceKind? = null,
) : Serializable {

    /** The category name of this insurance, as the my-insurances filter chips tag them. */
    fun kindName(): String? = kind?.category?.name

    data class InsuranceKind(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("company") val company: Company? = null,
        @SerializedName("category") val category: InsuranceCategory? = null,
        /** The policy length in months. */
        @SerializedName("duration") val duration: Double? = null,
        @SerializedName("imageFields") val imageFields: List<ImageField>? = null,
    ) : Serializable {

        @Suppress("EnumEntryName")
        enum class InsuranceCategory { carBody, thirdparty, privoTra }
    }
}
