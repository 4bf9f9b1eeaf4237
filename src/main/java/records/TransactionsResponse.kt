package records

/** The transaction list response under the name the transaction presenter uses. */
typealias TransactionsResponse = api.response.TransactionResponse
