package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

/**
 * Where and when the bought car policy is delivered: filled by the delivery steps and sent when
 * the purchase is completed.
 */
class FinalizeRequest {
    /** The province's English name. */
    var province: String? = null
    var city: String? = null
    var cityCode: String? = null
    var address: String? = null
    var deliveryDay: String? = null
    var deliveryDateTime: String? = null
}
