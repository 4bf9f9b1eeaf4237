package common

/** Another name for [api.common.UserInfoResponse]. */
typealias UserInfoResponse = api.common.UserInfoResponse
