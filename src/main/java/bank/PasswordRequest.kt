package bank

/** Another name for [api.transfer.ConfirmationModels]. */
typealias PasswordRequest = api.transfer.ConfirmationModels
