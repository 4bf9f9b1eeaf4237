package inquiry

/** Another name for [inquiry2.PoliceTransactionRequest]. */
typealias PoliceTransactionRequest = inquiry2.PoliceTransactionRequest
