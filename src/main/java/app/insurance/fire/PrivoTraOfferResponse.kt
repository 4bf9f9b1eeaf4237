/*
 * Holds the JSON reply that lists insurance offers: a success flag, an info message and a list of
 * InsuranceOfferItem. Each item describes one company's offer with its price, discount, rating,
 * solvency and logos.
 */
package app.insurance.fire

import com.google.gson.annotations.SerializedName
import model.BaseModel

/**
 * An absent data key leaves the list null rather than empty, so callers must check for null before
 * iterating.
 */
data class PrivoTraOfferResponse(
        @SerializedName("data") val data: List<InsuranceOfferItem>? = null,
        @SerializedName("success") val success: Boolean? = null,
        @SerializedName("info") val info: String? = null
) : BaseModel() {

    /**
     * The Kotlin property priceRial reads the JSON key price, so renaming either side alone breaks
     * the mapping.
     */
    data class InsuranceOfferItem(
            @SerializedName("urlName") val urlName: String? = null,
            @SerializedName("hasDelivery") val hasDelivery: Boolean? = null,
            @SerializedName("complaintResponseTime") val complaintResponseTime: Int? = null,
            @SerializedName("discountAmount") val discountAmount: Long? = null,
            @SerializedName("needToVisit") val needToVisit: Boolean? = null,
            @SerializedName("solvency") val solvency: Int? = null,
            @SerializedName("logoPng") val logoPng: String? = null,
            @SerializedName("rate") val rate: Float? = null,
            @SerializedName("price") val priceRial: Long? = null,
            @SerializedName("name") val name: String? = null,
            @SerializedName("logo") val logo: String? = null,
            @SerializedName("companyUrlName") val companyUrlName: String? = null,
            @SerializedName("baseTariff") val baseTariff: Int? = null
    )
}
