package charity

/** Another name for [api.charity.CreateGiveawayRequest]. */
typealias GiveawayRequest = api.charity.CreateGiveawayRequest
