package address

/** The user's addresses as the server returns them. */
typealias AddressListResponse = api.address.AddressResponse
