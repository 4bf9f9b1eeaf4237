package billinfo

/** The bill payment DTOs, [api.bill.BillPaymentHelper]. */
typealias BillPaymentHelper = api.bill.BillPaymentHelper
