package ir.mimelin.android.data.model.api.transaction

/** A wallet withdrawal or charge request: the transaction request sent with it. */
typealias ChargeRequest = TransactionRequest
