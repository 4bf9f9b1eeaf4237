package nc

/** Another name for [api.charity.CreateGiveawayResponse]. */
typealias SpecialDonationResult = api.charity.CreateGiveawayResponse
