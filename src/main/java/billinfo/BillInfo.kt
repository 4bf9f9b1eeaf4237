package billinfo

/** Another name for [api.bill.BillInfo]. */
typealias BillInfo = api.bill.BillInfo
