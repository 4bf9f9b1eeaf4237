package credit

/** Limits of converting profit to credit under the name the main view model uses. */
typealias MinCreditTransferResponse = api.response.CreditConvertLimitsResponse
