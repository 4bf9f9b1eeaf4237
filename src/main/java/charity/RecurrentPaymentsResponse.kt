package charity

/** Another name for [api.charity.RecurrentPaymentsResponse]. */
typealias RecurrentPaymentsResponse = api.charity.RecurrentPaymentsResponse
