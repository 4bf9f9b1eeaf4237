package referral

/** The referrer code request under the name the identifier screen uses. */
typealias ReferralRequest = api.common.ReferRequest
