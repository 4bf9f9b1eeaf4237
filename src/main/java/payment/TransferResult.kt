package payment

/** Another name for [transfer.TransferResult]. */
typealias TransferResult = transfer.TransferResult
