package billing

/** Another name for [app.bill.BillCartRequest]. */
typealias BillCartRequest = app.bill.BillCartRequest
