package caroffer

/** Another name for [api.insurance.body.offers.CarBodyOffersResponse]. */
typealias CarOffersResponse = api.insurance.body.offers.CarBodyOffersResponse
