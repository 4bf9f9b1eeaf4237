package nc

/** Another name for [api.charity.CharityRecurrentResponse]. */
typealias RecurrentPaymentResult = api.charity.CharityRecurrentResponse
