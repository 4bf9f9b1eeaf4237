package kd

/** A bill's ids and amount, as sent with a phone bill payment. */
typealias BillInfo = api.bill.BillInfo
