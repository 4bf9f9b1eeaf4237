package charity

/** Another name for [api.charity.GiveawayDetailsResponse]. */
typealias GiveawayDetails = api.charity.GiveawayDetailsResponse
