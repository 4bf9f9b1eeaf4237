package bank

/** Another name for [api.transfer.BankModels]. */
typealias BankModels = api.transfer.BankModels
