package charity

/** Another name for [api.charity.CreateGiveawayResponse]. */
typealias GiveawayResponse = api.charity.CreateGiveawayResponse
