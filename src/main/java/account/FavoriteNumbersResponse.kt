package account

/** Another name for [api.user.FavoriteNumbersResponse]. */
typealias FavoriteNumbersResponse = api.user.FavoriteNumbersResponse
