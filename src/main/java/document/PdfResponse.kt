package document

/** Another name for [api.insurance.dana.DanaMehrePdfResponse]. */
typealias PdfResponse = api.insurance.dana.DanaMehrePdfResponse
