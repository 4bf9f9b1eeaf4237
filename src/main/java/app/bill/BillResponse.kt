package app.bill

/** The user's bills list response. */
typealias BillResponse = api.bill.inquiry.BillsResponse
