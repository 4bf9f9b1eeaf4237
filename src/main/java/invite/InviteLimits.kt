package invite

/** Pre-registered friends and the invite limit under the name the main screen helpers use. */
typealias InviteLimits = api.user.InviteLimits
