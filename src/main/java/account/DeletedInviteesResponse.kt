package account

/** Another name for [api.user.DeletedInviteesResponse]. */
typealias DeletedInviteesResponse = api.user.DeletedInviteesResponse
