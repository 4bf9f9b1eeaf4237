package income

/** The user's refer ids with their details under the name the income helpers use. */
typealias ReferIdsResponse = api.user.DetailedReferIdsResponse
