package account

/** Another name for [api.user.InviteesResponse]. */
typealias InviteesListResponse = api.user.InviteesResponse
