package transfer

import ir.mimelin.android.data.model.api.transaction.Transaction

/** A confirmed card-to-card transfer: its transaction as the server recorded it. */
data class TransferResult(val transaction: Transaction?)
