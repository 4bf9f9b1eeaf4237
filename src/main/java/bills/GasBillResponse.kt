package bills

/** Another name for [api.bill.inquiry.GasBillResponse]. */
typealias GasBillResponse = api.bill.inquiry.GasBillResponse
