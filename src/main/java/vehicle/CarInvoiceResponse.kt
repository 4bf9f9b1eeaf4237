package vehicle

/** Another name for [app.insurance.CarInvoiceResponse]. */
typealias CarInvoiceResponse = app.insurance.CarInvoiceResponse
