package address

/** Another name for [api.address.AddressResponse]. */
typealias AddressResponse = api.address.AddressResponse
