package wallet

/** Limits of converting profit to credit under the name the main screen helpers use. */
typealias CreditConvertLimits = api.response.CreditConvertLimitsResponse
