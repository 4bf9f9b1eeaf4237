package referral

/** A referral (introducer id) request under the name the refer screen uses. */
typealias ReferRequest = api.common.ReferRequest
