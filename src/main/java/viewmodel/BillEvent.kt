package viewmodel

/** What the utility bill screen asks of its view model. */
sealed class BillEvent {
    class MarkupRequest(val markupKey: String) : BillEvent()
    object LoadSavedBills : BillEvent()
    /** Exactly one of the two is given; the subscription code is tried first. */
    class GasInquiry(val billId: String? = null, val subscriptionCode: String? = null) : BillEvent()
    class ElecInquiry(val billId: String) : BillEvent()
    class WaterInquiry(val billId: String) : BillEvent()
}
