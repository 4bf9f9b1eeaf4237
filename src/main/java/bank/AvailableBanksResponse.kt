package bank

/** Another name for [transfer.AvailableBanksResponse]. */
typealias AvailableBanksResponse = transfer.AvailableBanksResponse
