package api.transfer

/** Another name for [transfer.AvailableBanksResponse]. */
typealias AvailableBanksResponse = transfer.AvailableBanksResponse
