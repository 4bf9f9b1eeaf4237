package app.insurance.fire

import com.google.gson.annotations.SerializedName
import model.BaseModel

/**
 * Gson omits null fields by default, so unset values are left out, while extraCoverages is always
 * sent, as an empty list if none. isPrivoTraIntend is transient and never serialized.
 */
data class PrivoTraOfferRequest(
    @SerializedName("propertiesValueRial")
    var propertiesValueRial: Long? = null,

    @SerializedName("priceRialPerSquare")
    var priceRialPerSquare: Long? = null,

    @SerializedName("apartmentCount")
    var apartmentCount: Int? = null,

    @SerializedName("extraCoverages")
    var extraCoverages: List<String> = emptyList(),

    @SerializedName("structureType")
    var structureType: String? = null,

    @SerializedName("productionYear")
    var productionYear: Int? = null,

    @SerializedName("buildingType")
    var buildingType: String? = null,

    @SerializedName("floorArea")
    var floorArea: Int? = null,

    @SerializedName("company")
    var companyName: String? = null,

    @Transient
    var isPrivoTraIntend: Boolean = true
): BaseModel()
