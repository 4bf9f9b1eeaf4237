package api.user

/** Another name for [model.LatestInviteesResponse]. */
typealias LatestInviteesResponse = model.LatestInviteesResponse
