package bank

/** Another name for [api.transfer.ConfirmationResponse]. */
typealias ConfirmResponse = api.transfer.ConfirmationResponse
