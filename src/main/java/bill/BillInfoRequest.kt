package bill

/** Another name for [app.bill.BillTransactionRequest]. */
typealias BillInfoRequest = app.bill.BillTransactionRequest
