package charity

/** Another name for [api.charity.CharityRecurrentRequest]. */
typealias RecurrentRequest = api.charity.CharityRecurrentRequest
