package thirdparty

/** Another name for [api.insurance.thirdparty.CarThirdPartyResponse]. */
typealias CarThirdPartyCreateResponse = api.insurance.thirdparty.CarThirdPartyResponse
