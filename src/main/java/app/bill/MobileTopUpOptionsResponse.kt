package app.bill

/** The top-up plans, [bill.PlansResponse]. */
typealias MobileTopUpOptionsResponse = bill.PlansResponse
