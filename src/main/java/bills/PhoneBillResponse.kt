package bills

/** Another name for [api.bill.inquiry.PhoneBillResponse]. */
typealias PhoneBillResponse = api.bill.inquiry.PhoneBillResponse
