package response

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The prices of top-up codes per operator. */
data class OperatorInfoResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {

    /** The code prices of the top-up [plans]: each operator with the prices of its plans, in order. */
    constructor(plans: bill.PlansResponse) : this(
        plans.success,
        Data(OperatorInfo(plans.data?.plans?.operators?.map { operator ->
            OperatorItem(operator.name, operator.items?.map { Details(it.prices) })
        })),
    )

    data class Data(
        @SerializedName("data")
        val data: OperatorInfo? = null,
    ) : Serializable

    data class OperatorInfo(
        @SerializedName("operators")
        val operators: List<OperatorItem>? = null,
    ) : Serializable

    /** An operator ([operatorName] is a [app.inquiry.MobileOperator] value) and its code prices. */
    data class OperatorItem(
        @SerializedName("operatorName")
        val operatorName: String? = null,
        @SerializedName("operatorInfoDetails")
        val operatorInfoDetails: List<Details>? = null,
    ) : Serializable

    /** Prices in rials. */
    data class Details(
        @SerializedName("prices")
        val prices: List<String>? = null,
    ) : Serializable
}
