package billing

/** Another name for [app.bill.MobileTopUpOptionsResponse]. */
typealias TopUpOptionsResponse = app.bill.MobileTopUpOptionsResponse
