package contact

/** The answer to deleting a favourite number: the user's remaining contacts. */
typealias DeleteNumberResponse = api.user.FavoriteNumbersResponse
