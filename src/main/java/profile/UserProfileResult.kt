package profile

/** Another name for [api.common.UserInfoResponse]. */
typealias UserProfileResult = api.common.UserInfoResponse
