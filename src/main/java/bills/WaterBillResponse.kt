package bills

/** Another name for [api.bill.inquiry.WaterBillResponse]. */
typealias WaterBillResponse = api.bill.inquiry.WaterBillResponse
