package account

/** Another name for [api.user.WalletOverallDailyResponse]. */
typealias WalletOverallResponse = api.user.WalletOverallDailyResponse
