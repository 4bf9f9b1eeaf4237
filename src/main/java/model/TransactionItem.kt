package model

/** One payment made to a charity, as the charity screen lists it. */
typealias TransactionItem = ir.mimelin.android.data.model.api.transaction.Transaction
