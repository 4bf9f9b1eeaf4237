package charity

/** Another name for [api.charity.CharityRecurrentResponse]. */
typealias CharityResponse = api.charity.CharityRecurrentResponse
