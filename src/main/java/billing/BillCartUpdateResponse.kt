package billing

/** Another name for [app.bill.BillCartResponse]. */
typealias BillCartUpdateResponse = app.bill.BillCartResponse
