package bill

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The top-up plans (GET services/mobile/topUp): per operator, its charge types and their prices. */
data class PlansResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {

    fun isSuccess(): Boolean = success

    data class Data(
        @SerializedName("plans")
        val plans: Plans? = null,
    ) : Serializable

    data class Plans(
        @SerializedName("operators")
        val operators: List<OperatorPlans>? = null,
    ) : Serializable

    /** One operator ([name] is a [app.inquiry.MobileOperator] value) and its charge types. */
    data class OperatorPlans(
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("items")
        val items: List<PlanItem>? = null,
    ) : Serializable

    /** A charge type ([type] e.g. "normal") and the prices it comes in, in rials. */
    data class PlanItem(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("prices")
        val prices: List<String>? = null,
    ) : Serializable
}
