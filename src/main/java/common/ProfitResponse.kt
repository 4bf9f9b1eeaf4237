package common

/** Another name for [profile.ProfileApi]. */
typealias ProfitResponse = profile.ProfileApi
