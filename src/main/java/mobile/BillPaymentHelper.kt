package mobile

/** Another name for [api.bill.BillPaymentHelper]. */
typealias BillPaymentHelper = api.bill.BillPaymentHelper
