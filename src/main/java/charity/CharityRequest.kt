package charity

/** Another name for [api.charity.CharityRecurrentRequest]. */
typealias CharityRequest = api.charity.CharityRecurrentRequest
