package payment

/** Another name for [api.transfer.MoneyTransferModels.Request]. */
typealias TransferRequest = api.transfer.MoneyTransferModels.Request
