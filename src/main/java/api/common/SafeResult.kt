package api.common

/** Another name for [api.common.UserInfoResponse]. */
typealias SafeResult = api.common.UserInfoResponse
