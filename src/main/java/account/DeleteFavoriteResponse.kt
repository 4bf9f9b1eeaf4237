package account

/** Another name for [api.user.FavoriteNumbersResponse]. */
typealias DeleteFavoriteResponse = api.user.FavoriteNumbersResponse
