package bills

/** Another name for [api.bill.BillInfo2]. */
typealias BillInfo2 = api.bill.BillInfo2
