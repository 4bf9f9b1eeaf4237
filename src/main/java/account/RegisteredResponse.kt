package account

/** Another name for [api.user.RegisteredByPreRegistrationResponse]. */
typealias RegisteredResponse = api.user.RegisteredByPreRegistrationResponse
