package app.bill

/** Another name for [api.common.UserInfoResponse]. */
typealias ProfileResponse = api.common.UserInfoResponse
