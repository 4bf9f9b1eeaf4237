package nc

/** Another name for [api.charity.GiveawayResponse]. */
typealias GiveawayResponse = api.charity.GiveawayResponse
