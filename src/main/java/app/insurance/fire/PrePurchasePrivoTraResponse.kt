/*
 * Models the JSON reply to a pre-purchase query. The reply is an envelope holding a success flag,
 * an info message and one PrivoTraData object, all mapped by Gson through the SerializedName keys.
 * PrivoTraData holds both the insured property's details and the quoted purchase terms, so callers
 * read the envelope first and then take fields from data.
 */
package app.insurance.fire

import com.google.gson.annotations.SerializedName
import model.BaseModel

/**
 * Rial amounts in PrivoTraData are Long because rial sums can pass Int's 2,147,483,647 limit. Any key the
 * server omits stays null.
 */
data class PrePurchasePrivoTraResponse(
        @SerializedName("data") val data: PrivoTraData? = null,
        @SerializedName("success") val success: Boolean? = null,
        @SerializedName("info") val info: String? = null
) : BaseModel() {

    /**
     * Structure type, building type and company each arrive under two keys, one with the Fa suffix
     * and one without, and each key is kept as its own string.
     */
    data class PrivoTraData(
            @SerializedName("structureTypeFa") val structureTypeFa: String? = null,
            @SerializedName("priceRial") val priceRial: Long? = null,
            @SerializedName("transactionIdentifier") val transactionIdentifier: String? = null,
            @SerializedName("productionYear") val productionYear: Int? = null,
            @SerializedName("propertiesValueRial") val propertiesValueRial: Long? = null,
            @SerializedName("companyFa") val companyFa: String? = null,
            @SerializedName("internalTrackingNumber") val internalTrackingNumber: String? = null,
            @SerializedName("buildingTypeFa") val buildingTypeFa: String? = null,
            @SerializedName("apartmentCount") val apartmentCount: Int? = null,
            @SerializedName("extraCoverages") val extraCoverages: List<String>? = null,
            @SerializedName("structureType") val structureType: String? = null,
            @SerializedName("company") val company: String? = null,
            @SerializedName("buildingType") val buildingType: String? = null,
            @SerializedName("floorArea") val floorArea: Int? = null
    ) : BaseModel()
}
