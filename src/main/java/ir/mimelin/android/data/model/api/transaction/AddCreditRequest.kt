package ir.mimelin.android.data.model.api.transaction

/** Adds [amount] (toman) to the wallet through a bank gateway. */
class AddCreditRequest : TransactionRequest()
