package ir.mimelin.android.data.model.api.insurance.bime_bazaar.thirdparty

import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.Company
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import java.io.Serializable

/** The choices of the third-party wizard as the server configures them. */
data class ThirdPartyConfig(
    @SerializedName("carUsages") val carUsages: ArrayList<ValueName> = arrayListOf(),
    /** The values of [carUsages] that can be insured now. */
    @SerializedName("activeCarUsage") val activeCarUsage: List<String> = emptyList(),
    /** The property damage liability covers to choose from, in rials, smallest first. */
    @SerializedName("liabilityPropertyDamage") val liabilityPropertyDamage: List<Long> = emptyList(),
    /** The policy terms to choose from, in months. */
    @SerializedName("policyTerm") val policyTerm: List<Int> = emptyList(),
    @SerializedName("coverages") val coverages: ArrayList<ValueName> = arrayListOf(),
    @SerializedName("noDamageFactors") val noDamageFactors: ArrayList<ValueName> = arrayListOf(),
    @SerializedName("driverNoDamageFactors") val driverNoDamageFactors: ArrayList<ValueName> = arrayListOf(),
    @SerializedName("companies") val companies: ArrayList<Company> = arrayListOf(),
) : Serializable {
    fun getAllCompanies(): ArrayList<Company> = companies
}
