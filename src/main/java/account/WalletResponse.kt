package account

/** Another name for [api.user.WalletResponse]. */
typealias WalletResponse = api.user.WalletResponse
