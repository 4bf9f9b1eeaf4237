package api.charity

/** Another name for [nc.SpecialDonationRequest]. */
typealias CreateGiveawayRequest = nc.SpecialDonationRequest
