package suggestion

/**
 * A saved bill offered under the bill id input: its type, record id, title and the number to
 * fill in (in the detail that matches the type). The empty default stands for a bill of another
 * type.
 */
data class BillSuggestion(
    val type: String = "",
    val id: String = "",
    val title: String = "",
    val details: BillSuggestionDetails = BillSuggestionDetails(),
)

/** The number of a suggested bill; only the field of the bill's type is set. */
data class BillSuggestionDetails(
    val water: WaterBillInfo? = null,
    val elec: ElecBillInfo? = null,
    val gasSubscription: GasSubscriptionInfo? = null,
    val gasId: GasBillIdInfo? = null,
)

data class WaterBillInfo(val billPayId: String)

data class ElecBillInfo(val billPayId: String)

data class GasSubscriptionInfo(val subscriptionCode: String)

data class GasBillIdInfo(val billPayId: String)
