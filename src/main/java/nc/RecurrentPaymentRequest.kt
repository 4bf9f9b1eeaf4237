package nc

/** Another name for [api.charity.CharityRecurrentRequest]. */
typealias RecurrentPaymentRequest = api.charity.CharityRecurrentRequest
