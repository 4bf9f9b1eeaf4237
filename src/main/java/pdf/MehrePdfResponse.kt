package pdf

/** Another name for [api.insurance.dana.DanaMehrePdfResponse]. */
typealias MehrePdfResponse = api.insurance.dana.DanaMehrePdfResponse
