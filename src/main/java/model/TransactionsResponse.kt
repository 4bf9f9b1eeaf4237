package model

/** The transaction list response under the name the top-up list presenter uses. */
typealias TransactionsResponse = api.response.TransactionResponse
