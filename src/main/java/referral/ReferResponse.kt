package referral

/** The referral answer under the name the refer screen uses. */
typealias ReferResponse = api.common.ReferResponse
