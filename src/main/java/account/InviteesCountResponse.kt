package account

/** Another name for [api.user.InvitedCountResponse]. */
typealias InviteesCountResponse = api.user.InvitedCountResponse
