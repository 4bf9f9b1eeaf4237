package contract

/** Another name for [history.TransactionView]. */
typealias TransactionView = history.TransactionView
