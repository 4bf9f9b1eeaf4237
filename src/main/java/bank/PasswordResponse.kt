package bank

/** Another name for [api.transfer.TransactionStatusResponse]. */
typealias PasswordResponse = api.transfer.TransactionStatusResponse
