package billing

/** Another name for [app.bill.BillsBatchPayment]. */
typealias BillCartResponse = app.bill.BillsBatchPayment
