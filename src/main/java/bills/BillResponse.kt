package bills

/** Another name for [api.bill.inquiry.ElectricityBillResponse]. */
typealias BillResponse = api.bill.inquiry.ElectricityBillResponse
