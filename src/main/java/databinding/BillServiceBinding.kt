package databinding

/** The binding of the pay-by-id bill screen (fragment_bill_service). */
typealias BillServiceBinding = app.binding.FragmentBillServiceBinding
