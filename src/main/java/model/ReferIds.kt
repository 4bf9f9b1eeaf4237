package model

/** The user's refer ids with their details under the name the main view model uses. */
typealias ReferIds = api.user.DetailedReferIdsResponse
