/*
 * Describes a configuration response, mapped by Gson through @SerializedName, that supplies option
 * lists and numeric input ranges. The outer object wraps a Data payload with success and info
 * flags, and Data groups three ItemData lists with five min/max/steps range objects that carry
 * built-in defaults.
 */
package app.insurance.fire

import com.google.gson.annotations.SerializedName
import model.BaseModel

data class PrivoTraConfigResponse(
        @SerializedName("data")
        val data: Data? = null,
        @SerializedName("success")
        val success: Boolean? = null,
        @SerializedName("info")
        val info: String? = null
) : BaseModel() {
    /**
     * The three lists are nullable, so callers must handle null. Each range field is non-null and
     * falls back to its own defaults when constructed without arguments.
     */
    data class Data(
            @SerializedName("privoTraCoverages")
            var privoTraCoverages: List<ItemData>? = null,
            @SerializedName("buildingTypes")
            var buildingTypes: List<ItemData>? = null,
            @SerializedName("buildingStructureTypes")
            var buildingStructureTypes: List<ItemData>? = null,
            @SerializedName("productionYear")
            val productionYear: ProductionYear = ProductionYear(),
            @SerializedName("floorArea")
            val floorArea: FloorArea = FloorArea(),
            @SerializedName("propertiesValueRial")
            val propertiesValueRial: PropertiesValueRial = PropertiesValueRial(),
            @SerializedName("priceRialPerSquare")
            val priceRialPerSquare: PriceRialPerSquare = PriceRialPerSquare(),
            @SerializedName("apartmentCount")
            val apartmentCount: ApartmentCount = ApartmentCount()
    ): BaseModel()

    /**
     * With the defaults, min 1302 to max 1402 at step 1 gives 101 selectable values.
     */
    data class ProductionYear(
            @SerializedName("min")
            val min: Long = 1302,
            @SerializedName("max")
            val max: Long = 1402,
            @SerializedName("steps")
            val steps: Int = 1
    ): BaseModel()

    /**
     * The defaults span 20 to 10000 in unit steps, which is 9981 values.
     */
    data class FloorArea(
            @SerializedName("min")
            val min: Long = 20,
            @SerializedName("max")
            val max: Long = 10000,
            @SerializedName("steps")
            val steps: Int = 1
    ): BaseModel()

    data class ApartmentCount(
            @SerializedName("min")
            val min: Long = 1,
            @SerializedName("max")
            val max: Long = 1000,
            @SerializedName("steps")
            val steps: Int = 1
    ): BaseModel()

    /**
     * The max of 10000000000000 is beyond Int range, so it needs Long. At a step of 1000000 it
     * divides into 10,000,000 intervals from 0.
     */
    data class PropertiesValueRial(
            @SerializedName("min")
            val min: Long = 0,
            @SerializedName("max")
            val max: Long = 10000000000000,
            @SerializedName("steps")
            val steps: Int = 1000000
    ): BaseModel()

    /**
     * From 0 to 200000000 at a step of 1000000 gives 200 intervals.
     */
    data class PriceRialPerSquare(
            @SerializedName("min")
            val min: Long = 0,
            @SerializedName("max")
            val max: Long = 200000000,
            @SerializedName("steps")
            val steps: Int = 1000000
    ): BaseModel()

    /**
     * Both the name and nameEn labels may be null.
     */
    data class ItemData(
            @SerializedName("name")
            val name: String? = null,
            @SerializedName("nameEn")
            val nameEn: String? = null
    ): BaseModel()
}
