package account

/** Another name for [api.user.LatestInviteesResponse]. */
typealias LatestInviteesResponse = api.user.LatestInviteesResponse
