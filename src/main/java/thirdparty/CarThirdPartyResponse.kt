package thirdparty

/** Another name for [api.insurance.thirdparty.CarThirdPartyOffersResponse]. */
typealias CarThirdPartyResponse = api.insurance.thirdparty.CarThirdPartyOffersResponse
