package responses

/** Another name for [api.response.TransactionResponse]. */
typealias TransactionsResponse = api.response.TransactionResponse
