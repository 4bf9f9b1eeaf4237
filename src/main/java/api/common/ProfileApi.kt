package api.common

/** Another name for [profile.ProfileApi]. */
typealias ProfileApi = profile.ProfileApi
