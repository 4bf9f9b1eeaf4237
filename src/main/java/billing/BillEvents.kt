package billing

/** What the "my bills" list asks of the bill view model. */
sealed class BillEvents {
    object GetBills : BillEvents()
}
