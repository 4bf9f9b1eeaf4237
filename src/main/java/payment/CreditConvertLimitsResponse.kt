package payment

/** Another name for [api.response.CreditConvertLimitsResponse]. */
typealias CreditConvertLimitsResponse = api.response.CreditConvertLimitsResponse
