package account

/** Another name for [api.user.DetailedReferIdsResponse]. */
typealias ReferIdsResponse = api.user.DetailedReferIdsResponse
