package profile

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The general profits answer (GET services/generalProfits). */
data class ProfileApi(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("response")
    val response: ProfileData? = null,
) : BaseModel() {

    data class ProfileData(
        @SerializedName("response")
        val response: GeneralProfits? = null,
    ) : Serializable {

        /** The profit the user earns on each kind of payment, shown next to payment buttons. */
        data class GeneralProfits(
            @SerializedName("title")
            val title: String? = null,
            @SerializedName("amount")
            val amount: Long = 0,
            @SerializedName("discount")
            val discount: Int = 0,
            @SerializedName("limit")
            val limit: Long = 0,
            @SerializedName("markupKey")
            val markupKey: String? = null,
            @SerializedName("isSearchable")
            val isSearchable: Boolean = false,
            /** The car services' own profit entry, when the answer carries one. */
            @SerializedName("profit")
            val profit: ServiceProfit? = null,
            /** The amount the car services' profit is worked out on. */
            @SerializedName("summary")
            val summary: Summary? = null,
            /** The rate (or base amount) a screen works its profit out with. */
            @SerializedName("fee")
            val fee: Fee? = null,
            /** The top-up screen's profit for buying a charge code. */
            @SerializedName("chargeCodeProfit")
            val chargeCodeProfit: ServiceProfit? = null,
            /** The top-up screen's profit for a direct charge. */
            @SerializedName("directChargeProfit")
            val directChargeProfit: ServiceProfit? = null,
            /** The amount the top-up profits are worked out on. */
            @SerializedName("baseline")
            val baseline: Baseline? = null,
        ) : Serializable {
            /** The same as [fee] (the phone-bill screen's name). */
            val profitConfig: Fee? get() = fee
        }

        data class Fee(
            @SerializedName("rate")
            val rate: Float = 0f,
        ) : Serializable

        data class Baseline(
            @SerializedName("amount")
            val amount: Long = 0,
        ) : Serializable

        /** A service's profit: [percent] of the paid amount, within [limit]. */
        data class ServiceProfit(
            @SerializedName("title")
            val title: String? = null,
            @SerializedName("percent")
            val percent: Float = 0f,
            @SerializedName("limit")
            val limit: Limit? = null,
            @SerializedName("isSearchable")
            val isSearchable: Boolean = false,
            /** The key the profit badge's markup action works with. */
            @SerializedName("markupKey")
            val markupKey: String? = null,
        ) : Serializable {
            /** [limit] under the names the bill screens read it by. */
            val discount: Limit? get() = limit

            /** [limit] under the name the top-up screen reads it by. */
            val extra: Limit? get() = limit
        }

        /** How many times a profit is paid: up to [maxQuantity], or without end. */
        data class Limit(
            @SerializedName("maxQuantity")
            val maxQuantity: Int = 0,
            @SerializedName("isUnlimited")
            val isUnlimited: Boolean = false,
        ) : Serializable {
            // The profit badge's count-based flag and count (ExtendedToolbarContract.setProfit),
            // under the names the payment screens read them by.
            val enabled: Boolean get() = !isUnlimited
            val isEnabled: Boolean get() = enabled
            val showRatio: Boolean get() = enabled
            val value: Int get() = maxQuantity
            val level: Int get() = maxQuantity
            val amount: Int get() = maxQuantity
        }

        data class Summary(
            @SerializedName("value")
            val value: Float = 0f,
            /** The key the profit badge's markup action works with. */
            @SerializedName("markupKey")
            val key: String? = null,
            @SerializedName("limit")
            val limit: Limit? = null,
        ) : Serializable {
            /** [limit] under the name the phone-bill screen reads it by. */
            val settings: Limit? get() = limit
        }
    }
}
