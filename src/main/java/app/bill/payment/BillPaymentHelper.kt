package app.bill.payment

/** The bill payment DTOs, [api.bill.BillPaymentHelper]. */
typealias BillPaymentHelper = api.bill.BillPaymentHelper
