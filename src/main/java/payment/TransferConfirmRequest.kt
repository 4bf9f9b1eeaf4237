package payment

/** Another name for [bank.ConfirmRequest.Data]. */
typealias TransferConfirmRequest = bank.ConfirmRequest.Data
