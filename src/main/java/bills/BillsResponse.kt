package bills

/** Another name for [api.bill.inquiry.BillsResponse]. */
typealias BillsResponse = api.bill.inquiry.BillsResponse
